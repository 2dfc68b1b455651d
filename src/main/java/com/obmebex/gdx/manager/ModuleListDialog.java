package com.obmebex.gdx.manager;

/**
 * The login entry: offers the course modules and logs the user in through the account manager.
 */
public class ModuleListDialog {

    private final AccountManager account;

    public ModuleListDialog(AccountManager account) {
        this.account = account;
    }

    /** Opens the login for the modules named {@code moduleNames}. */
    public void show(String[] moduleNames) {
        account.login(moduleNames);
    }
}
