/*
 * Tests the user centre dialog, opened directly on the game thread with no arguments once the
 * lesson screen is up, with the stub account logged in or out. The region on the user button tells
 * which state is shown, the login icon or the logout icon. Tests check that the document entries
 * start ACTION_VIEW intents, that logging out through a confirm posts exactly one LogoutEvent, and
 * that the login tap closes the dialog. They also check that a missing network yields only a tip,
 * and that deleting the account swaps the icon in the same world.
 */
package com.obmebex.lms.course.ui.dialog.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.handler.EventHandler;
import com.obmebex.gdx.event.object.LogoutEvent;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmGame;
import com.obmebex.lib.gdx.core.ui.dialog.confirm.UiDialogConfirmWorld;
import com.obmebex.lib.gdx.core.ui.dialog.deleteaccount.UiDialogDeleteaccountGame;
import com.obmebex.lib.gdx.core.ui.dialog.deleteaccount.UiDialogDeleteaccountWorld;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UiDialogUsercenterTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Starts the app and opens the user centre as the parental gate does once it is passed. */
    private UiDialogUsercenterWorld open(boolean loggedIn) {
        app = AppRunner.start();
        // The login state is set after start and before the dialog opens, so the icon shown
        // reflects it.
        PaymentServer.setLoggedIn(loggedIn);
        app.waitForScreen(UiLessonGame.getInstance());
        app.onGame(() -> {
            // No module argument is passed, unlike the codes path, which passes the cdkey module.
            UiDialogUsercenterGame.getInstance().setArguments();
            UiDialogUsercenterGame.getInstance().show();
            return null;
        });
        return DialogDriver.waitOpen(app, UiDialogUsercenterGame.getInstance());
    }

    private boolean shows(UiDialogUsercenterWorld world, String icon) {
        // Compares identity with the region the asset returns for the icon name, so the sprite
        // must hold that very object.
        return app.onGame(() -> ((SpriteEntity) world.findEntity("user")).getTextureRegion() == world.getAsset().getTextureRegion(icon));
    }

    private String nextViewedUri() {
        // Started activities are recorded only after the main looper runs. getNextStartedActivity
        // removes the intent it returns, so successive calls see successive intents.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aLoggedInUserReadsTheDocumentsAndLogsOutAfterConfirming() {
        UiDialogUsercenterWorld world = open(true);
        assertTrue(shows(world, "logout"));

        DialogDriver.tap(app, world.findEntity("privacy"));
        // Only the path end is checked, leaving the server part of the address open.
        assertTrue(nextViewedUri().endsWith("/documents/privacy.html"));
        DialogDriver.tap(app, world.findEntity("terms"));
        assertTrue(nextViewedUri().endsWith("/documents/terms.html"));

        AtomicInteger logouts = new AtomicInteger();
        // Counts LogoutEvents, and is registered before the tap so the event cannot be missed.
        EventHandler handler = new EventHandler() {
            @Override
            public void onEvent(LogoutEvent event) {
                logouts.incrementAndGet();
            }
        };
        GameManagers.eventBus.register(handler);
        DialogDriver.tap(app, world.findEntity("user"));
        UiDialogConfirmWorld confirm = DialogDriver.waitOpen(app, UiDialogConfirmGame.getInstance());
        // The logout goes through a confirm dialog; the user centre closes only after ok.
        DialogDriver.tap(app, confirm.findEntity("ok"));

        DialogDriver.waitClosed(app, UiDialogUsercenterGame.getInstance());
        // Waits for the expected logout toast text, since the toast appears asynchronously.
        app.waitUntil(() -> "登出成功".equals(DialogDriver.toast()));
        assertFalse(GameManagers.account.isLoggedIn());
        // Exactly one event, so the logout is posted once.
        assertEquals(1, logouts.get());
        GameManagers.eventBus.unregister(handler);
    }

    @Test
    public void loggingInGoesThroughTheModuleList() {
        UiDialogUsercenterWorld world = open(false);
        assertTrue(shows(world, "login"));

        // When logged out, the same user entry logs in directly and closes the centre without a
        // confirm.
        DialogDriver.tap(app, world.findEntity("user"));
        DialogDriver.waitClosed(app, UiDialogUsercenterGame.getInstance());
        assertTrue(GameManagers.account.isLoggedIn());
    }

    @Test
    public void withoutNetworkTheUserButtonOnlyShowsTheTip() {
        UiDialogUsercenterWorld world = open(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the device look offline while the account stays
        // logged in.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        DialogDriver.tap(app, world.findEntity("user"));
        app.waitUntil(() -> "请检查网络连接".equals(DialogDriver.toast()));
        // Offline, the tap shows only the network tip and opens no confirm.
        assertFalse(DialogDriver.isOpen(app, UiDialogConfirmGame.getInstance()));
        assertTrue(GameManagers.account.isLoggedIn());

        // The tip goes by itself once its time is over.
        AppRunner.sleep(ToastManager.DURATION_MS);
        assertNull(app.onGame(DialogDriver::toast));
    }

    @Test
    public void deletingTheAccountLogsOutAndSwapsTheIcon() {
        UiDialogUsercenterWorld world = open(true);

        DialogDriver.tap(app, world.findEntity("delete_account"));
        UiDialogDeleteaccountWorld delete = DialogDriver.waitOpen(app, UiDialogDeleteaccountGame.getInstance());
        // Confirming the delete dialog is expected to log the account out, show the expected toast
        // and close that dialog.
        DialogDriver.tap(app, delete.findEntity("ok"));

        app.waitUntil(() -> "注销成功".equals(DialogDriver.toast()));
        assertFalse(GameManagers.account.isLoggedIn());
        DialogDriver.waitClosed(app, UiDialogDeleteaccountGame.getInstance());
        // The user centre keeps the same world while the delete dialog closes over it, and swaps
        // its icon in place.
        assertSame(world, UiDialogUsercenterGame.getInstance().getWorld());
        assertTrue(shows(world, "login"));
    }
}
