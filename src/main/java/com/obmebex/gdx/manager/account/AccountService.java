package com.obmebex.gdx.manager.account;

import com.obmebex.gdx.manager.AccountManager;

/**
 * The user account backend, found through {@code META-INF/services}.
 */
public interface AccountService {

    /** Whether a user is logged in. */
    boolean isLoggedIn();

    /** Logs a user in for the modules named {@code moduleNames}. */
    void login(String[] moduleNames, AccountManager.AccountCallback cb);

    /** Logs the user out. */
    void logout(AccountManager.AccountCallback cb);

    /** Deletes the logged-in user's account; the user is then logged out. */
    void deleteAccount(AccountManager.AccountCallback cb);
}
