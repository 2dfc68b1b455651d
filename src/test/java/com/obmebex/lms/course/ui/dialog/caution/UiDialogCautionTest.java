/*
 * Checks that the payment dialog's promotion detail opens a caution dialog that fits the current
 * distribution channel, and that cancelling it returns to the same payment dialog. A product with
 * a promotion is served, the static channel is overridden, and the payment dialog is opened from a
 * locked tile. The test then looks through the caution world's entities for a sprite using the
 * channel's texture region. The static channel is restored after each test.
 */
package com.obmebex.lms.course.ui.dialog.caution;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentTest;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentWorld;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.ws.auth.data.v2.ClientProduct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiDialogCautionTest {

    private AppRunner app;
    private final String channel = GdxConfig.channel;

    @After
    public void stopApp() {
        GdxConfig.channel = channel;
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void thePromotionDetailShowsTheChannelsCautionUntilCancelled() {
        ClientProduct letter = UiDialogPaymentTest.product("a", "12", null);
        letter.promotion = "newyear";
        app = UiDialogPaymentTest.startWithProducts(letter);
        // The channel is changed after start but before the dialogs open, which is when the
        // caution dialog reads it.
        GdxConfig.channel = "OPK";
        UiDialogPaymentWorld payment = UiDialogPaymentTest.openFromLockedTile(app);

        DialogDriver.tap(app, payment.promotionDetailEntity);
        UiDialogCautionWorld caution = DialogDriver.waitOpen(app, UiDialogCautionGame.getInstance());
        assertTrue(app.onGame(() -> {
            for (Entity entity : caution.getAllEntities()) {
                if (entity instanceof SpriteEntity
                        && ((SpriteEntity) entity).getTextureRegion() == caution.getAsset().getTextureRegion("oppo")) {
                    return true;
                }
            }
            return false;
        }));

        DialogDriver.tap(app, caution.findEntity("cancel"));
        DialogDriver.waitClosed(app, UiDialogCautionGame.getInstance());
        assertTrue(DialogDriver.isOpen(app, UiDialogPaymentGame.getInstance()));
        // The payment dialog keeps its world object rather than being rebuilt when the caution
        // closes.
        assertSame(payment, UiDialogPaymentGame.getInstance().getWorld());
    }
}
