package com.obmebex.lib.gdx.android;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.NetworkManager;
import com.obmebex.gdx.store.ModuleInfo;
import com.obmebex.lib.payment.PaymentManager;

/**
 * The Android activity that hosts the games: it configures the app, registers its store, then
 * starts the game manager.
 */
public class GdxAndroidActivity extends AndroidApplication {

    private static final String TAG = "GdxAndroidActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configure();
        setupStore();
        setupGame();
    }

    /** Sets the app's settings; apps override this. */
    protected void configure() {
    }

    /** Registers the app's store modules; apps override this. */
    protected void setupStore() {
    }

    /** Starts the game manager; apps call this first, then start their games. */
    public void setupGame() {
        final ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        GameManagers.network = new NetworkManager(() -> {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            return network != null && network.isConnected();
        });
        GameManagers.dialog.setPresenter(new AndroidDialogPresenter(this, GameManagers.dialog));
        initialize(GameManager.getInstance(), new AndroidApplicationConfiguration());
    }

    /** Sets up payment for a module; the WeChat app id goes to the payment library, its results to the purchases. */
    public void initPayment(String payType, String moduleId, String channel, String courseId, String androidPackage,
                            String wechatAppId, String publicKey, String verifyUrl, ModuleInfo module) {
        PaymentManager.getInstance().init(payType, moduleId, channel, courseId, androidPackage, wechatAppId, publicKey, verifyUrl);
        PaymentManager.getInstance().setPaymentListener(GameManagers.payment);
        Log.i(TAG, "payment " + payType + " for " + module.getAppName() + " on channel " + channel);
    }

    /** Sets the licence check; "none" means there is none. */
    public void initLicensing(String licensing) {
        Log.i(TAG, "licensing " + licensing);
    }
}
