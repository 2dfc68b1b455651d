package com.obmebex.gdx.manager;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.event.EventBus;
import com.obmebex.gdx.event.object.LogoutEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;
import com.obmebex.gdx.manager.account.AccountService;

/**
 * The user's account, kept by the {@link AccountService} found with {@link Services}. A successful
 * login or logout is posted on the event bus as {@link UserLoginEvent} / {@link LogoutEvent}.
 */
public class AccountManager {

    /** Outcome of an account operation. */
    public interface AccountCallback {

        void onSuccess();

        void onFailure(Throwable t);
    }

    private static final String TAG = "AccountManager";

    private final EventBus eventBus;
    private final Services services = new Services();

    public AccountManager(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /** Whether a user is logged in; false with no account service. */
    public boolean isLoggedIn() {
        AccountService service = services.get(AccountService.class);
        return service != null && service.isLoggedIn();
    }

    /** Logs a user in for the modules named {@code moduleNames}; a failure is logged. */
    public void login(String[] moduleNames) {
        login(moduleNames, null);
    }

    /** Logs a user in for the modules named {@code moduleNames}; {@code callback} may be null. */
    public void login(String[] moduleNames, AccountCallback callback) {
        AccountService service = service(callback);
        if (service != null) {
            service.login(moduleNames, announcing(new UserLoginEvent(), callback));
        }
    }

    /** Logs the user out. */
    public void logout(AccountCallback callback) {
        AccountService service = service(callback);
        if (service != null) {
            service.logout(announcing(new LogoutEvent(), callback));
        }
    }

    /** Deletes the user's account; the user is then logged out ({@link LogoutEvent}). */
    public void deleteAccount(AccountCallback callback) {
        AccountService service = service(callback);
        if (service != null) {
            service.deleteAccount(announcing(new LogoutEvent(), callback));
        }
    }

    /** The account service, or null once the callback has heard there is none. */
    private AccountService service(AccountCallback callback) {
        AccountService service = services.get(AccountService.class);
        if (service == null) {
            fail(callback, new IllegalStateException("no account service"));
        }
        return service;
    }

    /** Passes an outcome on, posting the event first when it succeeded. */
    private AccountCallback announcing(final Object event, final AccountCallback callback) {
        return new AccountCallback() {
            @Override
            public void onSuccess() {
                eventBus.post(event);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                fail(callback, t);
            }
        };
    }

    private static void fail(AccountCallback callback, Throwable t) {
        if (callback != null) {
            callback.onFailure(t);
        } else if (Gdx.app != null) {
            Gdx.app.error(TAG, "account operation failed", t);
        }
    }
}
