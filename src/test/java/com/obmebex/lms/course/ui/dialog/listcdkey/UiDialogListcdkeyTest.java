/*
 * Checks the activation-code list end to end. Two codes are registered with the stub payment
 * server, and the user centre is opened on its code module. Tapping the coupon entry opens the
 * list, which is then checked by counting the status icons that show each frame. Tapping the
 * single not-activated icon must open the code dialog with that code and its product id.
 * Cancelling that dialog must leave the list open underneath.
 */
package com.obmebex.lms.course.ui.dialog.listcdkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyTest;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyWorld;
import com.obmebex.lms.course.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lms.course.ui.dialog.usercenter.UiDialogUsercenterWorld;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiDialogListcdkeyTest {

    /**
     * Set only once AppRunner.start returns, so stopApp leaves it alone when a test fails before
     * the app is up.
     */
    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** The status icons of the listed codes showing frame {@code frame} (0 = not activated, 1 = activated). */
    private List<SpriteEntity> statuses(UiDialogListcdkeyWorld world, int frame) {
        return app.onGame(() -> {
            // The reference frame is looked up on the game thread, and a frame past the
            // animation's key frames throws ArrayIndexOutOfBoundsException.
            TextureRegion state = world.getAsset().getAnimation("cdkey_stats").getKeyFrames()[frame];
            List<SpriteEntity> found = new ArrayList<>();
            for (Entity entity : world.getAllEntities()) {
                // Entities that are not sprites, and sprites with no region, fall through as null
                // and never match.
                TextureRegion shown = entity instanceof SpriteEntity ? ((SpriteEntity) entity).getTextureRegion() : null;
                // Matches by texture and region origin, not by object identity, so a sprite
                // holding its own region over the same frame still counts; width and height are
                // not compared.
                if (shown != null && shown.getTexture() == state.getTexture() && shown.getRegionX() == state.getRegionX()
                        && shown.getRegionY() == state.getRegionY()) {
                    found.add((SpriteEntity) entity);
                }
            }
            return found;
        });
    }

    @Test
    public void theCodesEntryListsTheCodesAndOpensAnUnusedOne() {
        app = AppRunner.start();
        PaymentServer.setLoggedIn(true);
        PaymentServer.addCdkey(UiDialogCdkeyTest.code("USED1", "a", 42));
        PaymentServer.addCdkey(UiDialogCdkeyTest.code("FREE2", "bundle_year", 0));
        app.waitForScreen(UiLessonGame.getInstance());
        app.onGame(() -> {
            UiDialogUsercenterGame.getInstance().setArguments(UiDialogUsercenterGame.CDKEY_MODULE);
            UiDialogUsercenterGame.getInstance().show();
            return null;
        });
        UiDialogUsercenterWorld usercenter = DialogDriver.waitOpen(app, UiDialogUsercenterGame.getInstance());

        DialogDriver.tap(app, usercenter.findEntity("coupon"));
        UiDialogListcdkeyWorld list = DialogDriver.waitOpen(app, UiDialogListcdkeyGame.getInstance());
        // Of the two codes, exactly one shows the activated frame and one the other. Which code is
        // the unused one is settled by the arguments the tap below yields.
        assertEquals(1, statuses(list, 1).size());
        List<SpriteEntity> unused = statuses(list, 0);
        assertEquals(1, unused.size());

        DialogDriver.tap(app, unused.get(0));
        UiDialogCdkeyWorld cdkey = DialogDriver.waitOpen(app, UiDialogCdkeyGame.getInstance());
        // The code dialog receives the code first and its product id second.
        assertArrayEquals(new String[]{"FREE2", "bundle_year"}, UiDialogCdkeyGame.getInstance().getArguments());

        DialogDriver.tap(app, cdkey.findEntity("cancel"));
        DialogDriver.waitClosed(app, UiDialogCdkeyGame.getInstance());
        // Cancel closes only the code dialog, and the list it was opened from is expected to stay
        // open.
        assertTrue(DialogDriver.isOpen(app, UiDialogListcdkeyGame.getInstance()));
    }
}
