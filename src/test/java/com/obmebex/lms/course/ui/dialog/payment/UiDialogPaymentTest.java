/*
 * Tests the payment dialog opened from a locked lesson tile, against a stub payment server that
 * holds a letter product and a discounted bundle. Public static helpers build products, start the
 * app with them and open the dialog, and the other test classes call them as well. Each test taps
 * a buy button or the discount switch, then checks the pending purchase, the prices shown, the
 * toasts and whether the tile turns paid. Prices are read from the world's productTextMap, which
 * is keyed by the product object the products manager returns. Visible texts are gathered from
 * every TextEntity in the world, and every entity query goes through app.onGame.
 */
package com.obmebex.lms.course.ui.dialog.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.dialog.payment.entity.DiscountSwitchEntity;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;
import com.obmebex.lms.course.ui.lesson.UiLessonWorld;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;
import com.obmebex.ws.auth.data.v2.ClientProduct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiDialogPaymentTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** A product of the catalogue; an original price makes it discounted. */
    public static ClientProduct product(String id, String price, String originalPrice) {
        // Copies the same string into the localized price, amount and coin price. discounted
        // depends only on originalPrice: null gives a full-price product, while ("bundle",
        // "98.00", "128.00") gives a discounted one whose old price is 128.00.
        ClientProduct product = new ClientProduct();
        product.productId = id;
        product.localizedPrice = price;
        product.amount = price;
        product.coinPrice = price;
        product.originalPrice = originalPrice;
        product.discounted = originalPrice != null;
        return product;
    }

    /** Starts the app with the letter product and the bundle on sale. */
    public static AppRunner startWithProducts(ClientProduct letter) {
        AppRunner app = AppRunner.start();
        // Both products go under the english module after the app has started and before any tile
        // is tapped.
        PaymentServer.addProduct("english", letter);
        PaymentServer.addProduct("english", product("bundle", "98.00", "128.00"));
        return app;
    }

    /** Taps the locked tile of a2 and waits until the payment dialog shows its products. */
    public static UiDialogPaymentWorld openFromLockedTile(AppRunner app) {
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        // a2 is the tile used as the locked one; tile returns null when no tile has that id.
        DialogDriver.tap(app, tile(app, lesson, "a2"));
        UiDialogPaymentWorld world = DialogDriver.waitOpen(app, UiDialogPaymentGame.getInstance());
        // Waits until both products have a price label and no tween is running, so that later taps
        // and reads do not overlap the opening animation.
        app.waitUntil(() -> world.productTextMap.size() == 2 && world.getTweenManager().getRunningTweensCount() == 0);
        return world;
    }

    public static UiLessonEntity tile(AppRunner app, UiLessonWorld lesson, String lessonId) {
        // Searches on the game thread and returns null rather than failing when the id is absent.
        return app.onGame(() -> {
            for (Entity entity : lesson.getAllEntities()) {
                if (entity instanceof UiLessonEntity && ((UiLessonEntity) entity).getLessonId().equals(lessonId)) {
                    return (UiLessonEntity) entity;
                }
            }
            return null;
        });
    }

    /** Whether the lesson screen shows the lesson as paid; call it on the game thread. */
    public static boolean shownPaid(String lessonId) throws Exception {
        // Touches the lesson world directly, which is why its callers wrap it in app.onGame or
        // app.waitUntil.
        for (Entity entity : UiLessonGame.getInstance().getWorld().getAllEntities()) {
            if (entity instanceof UiLessonEntity && ((UiLessonEntity) entity).getLessonId().equals(lessonId)) {
                // isPaid is read by reflection, so renaming that field makes this helper throw
                // NoSuchFieldException.
                Field field = UiLessonEntity.class.getDeclaredField("isPaid");
                field.setAccessible(true);
                return field.getBoolean(entity);
            }
        }
        // Throws instead of returning false, so a missing tile cannot pass as an unpaid one.
        throw new AssertionError("no tile " + lessonId);
    }

    private String priceOf(UiDialogPaymentWorld world, String productId) {
        // Throws NullPointerException when the product has no price label in the map.
        return app.onGame(() -> world.productTextMap.get(GameManagers.products.getProduct("english", productId)).getText());
    }

    private List<String> texts(UiDialogPaymentWorld world) {
        return app.onGame(() -> {
            List<String> texts = new ArrayList<>();
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof TextEntity && entity.getVisibility() == 0) {
                    texts.add(((TextEntity) entity).getText());
                }
            }
            return texts;
        });
    }

    @Test
    public void buyingALockedLessonUnlocksItOncePaid() throws Exception {
        app = startWithProducts(product("a", "12.5", null));
        UiDialogPaymentWorld world = openFromLockedTile(app);

        // With two products the dialog picks the variant "two". Product a sits under buy_left and
        // the bundle under buy_right, as the pending products after those taps show.
        assertEquals("two", world.variant);
        // The expected strings keep two decimals for 12.5 but drop them for 98.00 and for the
        // original 128.00, which appears only as a plain visible text.
        assertEquals("¥ 12.50", priceOf(world, "a"));
        assertEquals("¥ 98", priceOf(world, "bundle"));
        assertTrue(texts(world).contains("¥ 128"));

        DialogDriver.tap(app, world.findEntity("buy_left"));
        DialogDriver.waitClosed(app, UiDialogPaymentGame.getInstance());
        // Buying closes the dialog and leaves product a pending on the stub, and the tile must
        // stay unpaid until the server completes the purchase.
        assertEquals("a", PaymentServer.getPendingProduct());
        assertFalse(app.onGame(() -> shownPaid("a2")));

        PaymentServer.completePurchase();
        app.waitUntil(() -> shownPaid("a2"));
        // Completing the purchase of a also marks a6 as paid, so one purchase covers more than the
        // tapped lesson.
        assertTrue(app.onGame(() -> shownPaid("a6")));
    }

    @Test
    public void aPurchaseLeftUnpaidReportsTheFailureAndKeepsTheLessonLocked() throws Exception {
        app = startWithProducts(product("a", "12", null));
        UiDialogPaymentWorld world = openFromLockedTile(app);

        DialogDriver.tap(app, world.findEntity("buy_right"));
        // The pending product is read right after the tap, without waiting for the dialog to
        // close.
        assertEquals("bundle", PaymentServer.getPendingProduct());
        // A cancelled purchase must surface as the load-failed toast and leave both the lesson and
        // the bundle unpurchased.
        PaymentServer.cancelPurchase();

        app.waitUntil(() -> Texts.loadFailed.equals(DialogDriver.toast()));
        assertFalse(app.onGame(() -> shownPaid("a2")));
        assertFalse(GameManagers.payment.isPurchased("english", "bundle"));
    }

    @Test
    public void aFailedLoadOffersRetryAndBackClosesTheDialog() {
        app = startWithProducts(product("a", "12", null));
        // Going offline before the tap makes the product load fail when the dialog opens.
        PaymentServer.setOnline(false);
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        DialogDriver.tap(app, tile(app, lesson, "a2"));
        UiDialogPaymentWorld world = DialogDriver.waitOpen(app, UiDialogPaymentGame.getInstance());
        app.waitUntil(() -> GameManagers.dialog.isConfirmShowing());
        // The confirm is a native AlertDialog, so the main looper is idled before Robolectric's
        // shadow is asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Texts.loadFailed, shadowOf(confirm).getTitle());
        // No price label exists while the load has failed.
        assertTrue(world.productTextMap.isEmpty());

        PaymentServer.setOnline(true);
        // Coming back online before pressing the positive button lets the retry load both
        // products, and the loading state must be cleared afterwards.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.waitUntil(() -> world.productTextMap.size() == 2);
        assertFalse(GameManagers.dialog.isLoading());

        // The back key alone must close the dialog.
        app.back();
        DialogDriver.waitClosed(app, UiDialogPaymentGame.getInstance());
    }

    @Test
    public void theDiscountSwitchTogglesBetweenCoinPriceAndFullPrice() {
        ClientProduct letter = product("a", "12.5", null);
        letter.coinPrice = "9.5";
        letter.maxCoins = "30";
        app = startWithProducts(letter);
        // Login and a balance of 50 coins are set before the dialog opens; the letter allows at
        // most 30 coins.
        PaymentServer.setLoggedIn(true);
        PaymentServer.setCoins(50);
        UiDialogPaymentWorld world = openFromLockedTile(app);

        // Coins in the wallet, at most 30 of them usable, the coin price while the switch is on.
        assertTrue(texts(world).containsAll(List.of("50", "30")));
        // The switch starts on, so product a shows its coin price of 9.5 with two decimals.
        assertEquals("¥ 9.50", priceOf(world, "a"));
        DiscountSwitchEntity leftSwitch = app.onGame(() -> {
            DiscountSwitchEntity left = null;
            for (Entity entity : world.getAllEntities()) {
                // Keeps the switch with the smallest x, which is the left one under product a.
                if (entity instanceof DiscountSwitchEntity && (left == null || entity.getX() < left.getX())) {
                    left = (DiscountSwitchEntity) entity;
                }
            }
            return left;
        });
        DialogDriver.tap(app, leftSwitch);
        // isOn is read from the test thread right after the tap.
        assertFalse(leftSwitch.isOn());
        assertEquals("¥ 12.50", priceOf(world, "a"));

        DialogDriver.tap(app, world.findEntity("buy_left"));
        assertEquals("a", PaymentServer.getPendingProduct());
        // With the switch off, a is requested at full price and without coins.
        assertFalse(PaymentServer.isPendingWithCoins());
    }

    @Test
    public void aProductMissingFromTheCatalogueIsReportedOnce() {
        app = AppRunner.start();
        // Only a is registered, so the bundle the dialog also lists is absent from the catalogue.
        PaymentServer.addProduct("english", product("a", "12", null));
        UiLessonWorld lesson = app.waitForScreen(UiLessonGame.getInstance());
        DialogDriver.tap(app, tile(app, lesson, "a2"));
        UiDialogPaymentWorld world = DialogDriver.waitOpen(app, UiDialogPaymentGame.getInstance());

        app.waitUntil(() -> Texts.loadFailed.equals(DialogDriver.toast()));
        // After the failure toast no price label exists and the loading state has been cleared.
        assertTrue(world.productTextMap.isEmpty());
        assertFalse(GameManagers.dialog.isLoading());
    }
}
