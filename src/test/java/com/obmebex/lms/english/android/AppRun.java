package com.obmebex.lms.english.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the app from its manifest with the stand-ins for
 * {@code -Dapp.seconds} seconds (10 by default); the game manager logs each game it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() {
        AppRunner app = AppRunner.start();
        AppRunner.sleep(Long.getLong("app.seconds", 10) * 1000);
        app.stop();
    }
}
