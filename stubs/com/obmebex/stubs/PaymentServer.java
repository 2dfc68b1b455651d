// Stand-in for the payment, account and activation-code server and the app store's billing, which
// cannot be had here. It keeps everything in memory: nothing is bought, no user is logged in and no
// code exists unless a test's own call sets it. A purchase the app asks for waits until a test
// completes it.
package com.obmebex.stubs;

import com.obmebex.gdx.callback.Callback;
import com.obmebex.gdx.manager.AccountManager;
import com.obmebex.gdx.manager.account.AccountService;
import com.obmebex.gdx.manager.payment.BillingService;
import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.auth.data.v2.ClientProduct;
import com.obmebex.ws.payment.api.client.ResponseCallback;
import com.obmebex.ws.payment.api.client.cdkey.CdkeyService;
import com.obmebex.ws.payment.client.api.service.ProductCatalog;
import com.obmebex.ws.payment.client.api.service.UserAccount;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;
import com.obmebex.ws.wx.WxUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PaymentServer implements BillingService, CdkeyService, ProductCatalog, UserAccount, AccountService {

    private static final Set<String> purchased = new HashSet<>();
    private static final Map<String, List<ClientProduct>> products = new LinkedHashMap<>();
    private static final List<CdkeyInfo> cdkeys = new ArrayList<>();
    private static final Set<String> redeemed = new HashSet<>();
    private static final Set<String> redeemedProducts = new HashSet<>();
    private static boolean loggedIn;
    private static int coins;
    private static boolean online = true;
    private static String pendingProduct;
    private static String pendingModule;
    private static boolean pendingUseCoins;
    private static Callback pendingCallback;

    /** Clears everything a test set. */
    public static synchronized void reset() {
        purchased.clear();
        products.clear();
        cdkeys.clear();
        redeemed.clear();
        redeemedProducts.clear();
        loggedIn = false;
        coins = 0;
        online = true;
        pendingProduct = null;
        pendingModule = null;
        pendingUseCoins = false;
        pendingCallback = null;
    }

    public static synchronized void setPurchased(String moduleId, String productId) {
        purchased.add(moduleId + "/" + productId);
    }

    public static synchronized void addProduct(String moduleId, ClientProduct product) {
        products.computeIfAbsent(moduleId, k -> new ArrayList<>()).add(product);
    }

    public static synchronized void addCdkey(CdkeyInfo info) {
        cdkeys.add(info);
    }

    /** The code has been redeemed on the server by this user: the code has its consumer and its product is the user's. */
    public static synchronized void redeem(String cdkey) {
        redeemed.add(cdkey);
        for (CdkeyInfo info : cdkeys) {
            if (info.cdkey.equals(cdkey)) {
                info.consumerId = 1;
                redeemedProducts.add(info.productId);
            }
        }
    }

    public static synchronized void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static synchronized void setCoins(int value) {
        coins = value;
    }

    /** With the server offline every request fails. */
    public static synchronized void setOnline(boolean value) {
        online = value;
    }

    /** The product of the purchase waiting for payment, or null. */
    public static synchronized String getPendingProduct() {
        return pendingProduct;
    }

    /** Whether the waiting purchase asked to pay partly with coins. */
    public static synchronized boolean isPendingWithCoins() {
        return pendingUseCoins;
    }

    /** The user did not pay: the waiting purchase fails. */
    public static void cancelPurchase() {
        Callback callback;
        synchronized (PaymentServer.class) {
            callback = pendingCallback;
            pendingProduct = null;
            pendingCallback = null;
        }
        callback.onFailure(new IllegalStateException("not paid"));
    }

    /** The user paid: the waiting purchase goes through. */
    public static void completePurchase() {
        Callback callback;
        synchronized (PaymentServer.class) {
            purchased.add(pendingModule + "/" + pendingProduct);
            callback = pendingCallback;
            pendingProduct = null;
            pendingCallback = null;
        }
        callback.onSuccess();
    }

    private static boolean offline(Object callback) {
        if (online) {
            return false;
        }
        Exception e = new IllegalStateException("server offline");
        if (callback instanceof Callback) {
            ((Callback) callback).onFailure(e);
        } else if (callback instanceof ResponseCallback) {
            ((ResponseCallback<?>) callback).onFailure(e);
        } else if (callback instanceof com.obmebex.ws.payment.client.api.Callback) {
            ((com.obmebex.ws.payment.client.api.Callback<?>) callback).onFailure(e);
        } else if (callback instanceof AccountManager.AccountCallback) {
            ((AccountManager.AccountCallback) callback).onFailure(e);
        }
        return true;
    }

    // ---- billing ----

    @Override
    public synchronized boolean isPurchased(String moduleId, String productId) {
        return purchased.contains(moduleId + "/" + productId) || redeemedProducts.contains(productId);
    }

    @Override
    public void purchase(String moduleId, String productId, boolean useCoins, Callback callback) {
        if (offline(callback)) {
            return;
        }
        synchronized (PaymentServer.class) {
            pendingModule = moduleId;
            pendingProduct = productId;
            pendingUseCoins = useCoins;
            pendingCallback = callback;
        }
    }

    // ---- activation codes ----

    @Override
    public void queryStatus(String cdkey, ResponseCallback<StringResponse> callback) {
        if (offline(callback)) {
            return;
        }
        StringResponse response = new StringResponse();
        synchronized (PaymentServer.class) {
            boolean known = false;
            for (CdkeyInfo info : cdkeys) {
                known |= info.cdkey.equals(cdkey);
            }
            response.errorCode = !known ? -1 : redeemed.contains(cdkey) ? -2 : 0;
        }
        callback.onSuccess(response);
    }

    @Override
    public void listCdkeys(ResponseCallback<List<CdkeyInfo>> callback) {
        if (offline(callback)) {
            return;
        }
        List<CdkeyInfo> list;
        synchronized (PaymentServer.class) {
            list = new ArrayList<>(cdkeys);
        }
        callback.onSuccess(list);
    }

    // ---- product catalogue ----

    @Override
    public void listProductsByGame(String channel, String gameId, com.obmebex.ws.payment.client.api.Callback<List<ClientProduct>> callback) {
        if (offline(callback)) {
            return;
        }
        List<ClientProduct> list;
        synchronized (PaymentServer.class) {
            list = new ArrayList<>(products.getOrDefault(gameId, new ArrayList<>()));
        }
        callback.onSuccess(list);
    }

    @Override
    public void listProducts(String channel, com.obmebex.ws.payment.client.api.Callback<List<ClientProduct>> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void listProductsByGameAndType(String channel, String gameId, String kind, com.obmebex.ws.payment.client.api.Callback<List<ClientProduct>> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void listProductIds(String channel, com.obmebex.ws.payment.client.api.Callback<List<String>> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void listProductIdsByGame(String channel, String gameId, com.obmebex.ws.payment.client.api.Callback<List<String>> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    // ---- user account ----

    @Override
    public void getUserInfo(String channel, com.obmebex.ws.payment.client.api.Callback<UserInfo> callback) {
        if (offline(callback)) {
            return;
        }
        UserInfo info = new UserInfo();
        synchronized (PaymentServer.class) {
            info.coins = coins;
        }
        callback.onSuccess(info);
    }

    @Override
    public void getUserToken(String channel, com.obmebex.ws.payment.client.api.Callback<String> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void getUserSession(String channel, String uid, com.obmebex.ws.payment.client.api.Callback<String> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void login(String channel, String uid, String uut, String k, String kType, com.obmebex.ws.payment.client.api.Callback<UserInfo> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void getPaymentInfo(String channel, String uid, String uas, String[] payChoices, com.obmebex.ws.payment.client.api.Callback<UserPaymentInfo> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public void getWxInfo(String channel, com.obmebex.ws.payment.client.api.Callback<WxUserInfo> callback) {
        throw new UnsupportedOperationException("not used by the app");
    }

    // ---- account ----

    @Override
    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public void login(String[] moduleNames, AccountManager.AccountCallback cb) {
        if (offline(cb)) {
            return;
        }
        setLoggedIn(true);
        cb.onSuccess();
    }

    @Override
    public void logout(AccountManager.AccountCallback cb) {
        if (offline(cb)) {
            return;
        }
        setLoggedIn(false);
        cb.onSuccess();
    }

    @Override
    public void deleteAccount(AccountManager.AccountCallback cb) {
        if (offline(cb)) {
            return;
        }
        boolean deleted;
        synchronized (PaymentServer.class) {
            deleted = loggedIn;
            if (deleted) {
                loggedIn = false;
                coins = 0;
                cdkeys.clear();
                redeemedProducts.clear();
            }
        }
        if (deleted) {
            cb.onSuccess();
        } else {
            cb.onFailure(new IllegalStateException("not logged in"));
        }
    }
}
