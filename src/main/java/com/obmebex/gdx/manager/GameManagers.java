/*
 * Builds the engine's shared managers once, as static fields that Java initializes in declaration
 * order when the class is first used. The managers are wired to each other here: the account
 * manager gets the event bus, the wallet gets the account manager, and the activation-code,
 * product, wallet and purchase managers share one services cache, so each service type is loaded
 * once for all of them.
 */
package com.obmebex.gdx.manager;

import com.obmebex.gdx.event.EventBus;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.loader.ContentLoader;
import com.obmebex.gdx.manager.cdkey.CdkeyManager;
import com.obmebex.gdx.manager.payment.PurchaseManager;
import com.obmebex.gdx.manager.product.ProductManager;
import com.obmebex.gdx.manager.wallet.WalletManager;
import com.obmebex.gdx.storage.GameStorage;
import com.obmebex.gdx.store.StoreRegistry;

/**
 * The engine's managers, one of each.
 */
public class GameManagers {

    public static final Services services = new Services();
    public static final EventBus eventBus = new EventBus();
    public static final GameStorage storage = new GameStorage("lms");
    public static final StoreRegistry moduleManager = StoreRegistry.INSTANCE;
    /**
     * Needs eventBus above it, because Java rejects using a static field by its simple name before
     * that field is declared.
     */
    public static final AccountManager account = new AccountManager(eventBus);
    public static final CdkeyManager cdkeyManager = new CdkeyManager(services);
    public static final ToastManager toastManager = ToastManager.getInstance();
    /**
     * Another name for the same toast instance, not a second manager.
     */
    public static final ToastManager alert = toastManager;
    public static final DialogManager dialog = new DialogManager();
    public static final GameManager gameStack = GameManager.getInstance();
    public static final ContentLoader loader = new ContentLoader();
    public static final ProductManager products = new ProductManager(services);
    public static final WalletManager wallet = new WalletManager(services, account);
    public static final PurchaseManager payment = new PurchaseManager(services, eventBus);
    public static final DocumentManager documents = new DocumentManager();
    public static final AppInfo appInfo = new AppInfo();

    /** Set by the platform once it can tell whether the device is online. */
    public static NetworkManager network = new NetworkManager(() -> true);

    static {
        ToastManager.register(ModuleListDialog.class, new ModuleListDialog(account));
        ToastManager.register(ToastLayer.class, new ToastLayer());
    }
}
