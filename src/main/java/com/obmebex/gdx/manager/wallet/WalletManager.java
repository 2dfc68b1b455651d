/*
 * Holds the logged-in user's coin count, which load reads from the payment server's user account
 * service and exposes through one Account object.
 */
package com.obmebex.gdx.manager.wallet;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.loader.LoadCallback;
import com.obmebex.gdx.loader.Loadable;
import com.obmebex.gdx.manager.AccountManager;
import com.obmebex.gdx.manager.Services;
import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.client.api.service.UserAccount;
import com.obmebex.ws.payment.data.v2_0.UserInfo;

/**
 * The coins of the logged-in user's account.
 */
public class WalletManager implements Loadable {

    /** The loaded account. */
    public static class Account {
        /**
         * Stays 0 until a load succeeds; a failed load leaves the last count.
         */
        private int coinCount;

        public int getCoinCount() {
            return coinCount;
        }
    }

    private final Services services;
    private final AccountManager accountManager;
    /**
     * One instance for the manager's whole life, updated in place, so an Account taken earlier
     * shows the coins of the latest load.
     */
    private final Account account = new Account();

    public WalletManager(Services services, AccountManager accountManager) {
        this.services = services;
        this.accountManager = accountManager;
    }

    /** A wallet exists for a logged-in user of a payment server. */
    public boolean isAvailable() {
        // Both conditions must hold; load itself checks only for the service, not for a login.
        return accountManager.isLoggedIn() && services.get(UserAccount.class) != null;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void load(final LoadCallback callback) {
        UserAccount service = services.get(UserAccount.class);
        if (service == null) {
            callback.onFailure(new IllegalStateException("no account service"));
            return;
        }
        service.getUserInfo(GdxConfig.channel, new Callback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                // The outer class may set this private field of its nested Account directly.
                account.coinCount = result.coins;
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onFailure(t);
            }
        });
    }
}
