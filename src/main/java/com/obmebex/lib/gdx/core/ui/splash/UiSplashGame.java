package com.obmebex.lib.gdx.core.ui.splash;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.Texts;

/**
 * The app's opening: it fetches the shared content when the app needs it, then hands over to the
 * first game.
 */
public class UiSplashGame {

    public static final String TAG = "UiSplashGame";

    /** The content pack every game needs. */
    public static final String SHARED_PACK = "shared";

    private static UiSplashGame instance;

    public static UiSplashGame getInstance() {
        if (instance == null) {
            instance = new UiSplashGame();
        }
        return instance;
    }

    /** Opens {@code next} (after the download, if one is required), then runs {@code onStart}. */
    public void start(final JadeGame<?, ?> next, final Runnable onStart, final boolean requireDownload) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (requireDownload) {
                    download();
                }
                GameManager.getInstance().startGame(next);
                if (onStart != null) {
                    onStart.run();
                }
            }
        });
    }

    private void download() {
        try {
            GameManagers.loader.downloadPack(SHARED_PACK);
            Gdx.app.log(TAG, "shared content is on the device");
        } catch (RuntimeException e) {
            Gdx.app.error(TAG, "cannot fetch the shared content", e);
            ToastManager.getInstance().show(Texts.loadFailed);
        }
    }
}
