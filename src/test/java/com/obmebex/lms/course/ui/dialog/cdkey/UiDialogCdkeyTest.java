/*
 * Tests the redeem-code dialog against the stub payment server. The code helper builds a CdkeyInfo
 * stamped with the current time. fastForward shifts the dialog world's timer through reflection so
 * that its polls run without real waiting. The test shows the dialog for a code, checks the copy
 * button and the clipboard, and checks that polling leaves the dialog unchanged until the server
 * marks the code redeemed. After that the finish view appears, cancel stops taking touches and
 * lesson a2 shows as paid.
 */
package com.obmebex.lms.course.ui.dialog.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentTest.shownPaid;

@RunWith(RobolectricTestRunner.class)
public class UiDialogCdkeyTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** A code of the user's account, made now. */
    public static CdkeyInfo code(String cdkey, String productId, long consumerId) {
        CdkeyInfo info = new CdkeyInfo();
        info.cdkey = cdkey;
        info.productId = productId;
        info.consumerId = consumerId;
        // createTime is the current local time in yyyy-MM-dd HH:mm:ss form.
        info.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return info;
    }

    /** Lets the dialog's clock run on by {@code seconds}, as waiting would. */
    private void fastForward(JadeWorld world, float seconds) throws Exception {
        // The private timer field of JadeWorld is read by reflection. Timer.delay with a negative
        // value moves every scheduled task earlier by that many milliseconds, here seconds * 1000.
        Field timer = JadeWorld.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ((Timer) timer.get(world)).delay(-(long) (seconds * 1000));
        app.onGame(() -> world.schedule(() -> { }, 0f));
    }

    @Test
    public void aCodeRedeemedWhileShownUnlocksItsLessonAndTheDialogCloses() throws Exception {
        app = AppRunner.start();
        // The code is registered for product a with consumer 0 before the lesson screen is
        // awaited.
        PaymentServer.addCdkey(code("K2024", "a", 0));
        app.waitForScreen(UiLessonGame.getInstance());
        app.onGame(() -> {
            UiDialogCdkeyGame.getInstance().setArguments("K2024", "a");
            UiDialogCdkeyGame.getInstance().show();
            return null;
        });
        UiDialogCdkeyWorld world = DialogDriver.waitOpen(app, UiDialogCdkeyGame.getInstance());
        assertTrue(app.onGame(() -> world.getAllEntities().stream()
                .anyMatch(e -> e instanceof TextEntity && ((TextEntity) e).getText().equals("K2024"))));
        // The copy button puts the code on the device's clipboard.
        DialogDriver.tap(app, world.findEntity("cdkey_copy"));
        assertEquals("K2024", app.onGame(() -> Gdx.app.getClipboard().getContents()));
        Entity finish = world.findEntity("finish_dialog");
        Entity confirm = world.findEntity("confirm");

        // Not redeemed yet: the polls keep the dialog as it is.
        fastForward(world, 30);
        AppRunner.sleep(300);
        assertEquals(1, finish.getVisibility());

        PaymentServer.redeem("K2024");
        // After the redeem, a 5 second skip is enough for the next poll to see it.
        fastForward(world, 5);
        app.waitUntil(() -> finish.getVisibility() == 0 && confirm.getAlpha() == 1f);
        // Once the code is redeemed, cancel can no longer be touched, so confirm is the only way
        // out.
        assertFalse(world.findEntity("cancel").isTouchable());
        assertTrue(app.onGame(() -> shownPaid("a2")));

        DialogDriver.tap(app, confirm);
        DialogDriver.waitClosed(app, UiDialogCdkeyGame.getInstance());
    }
}
