/*
 * Tests the lesson screen, each case from a fresh app start. Covered are letter navigation by
 * arrow and swipe, its bounds at a and z, and its persistence across restarts, along with tile
 * icons, the lock, and opening an unlocked lesson's map. Also covered are downloading a paid
 * lesson's pack, the parental gate in front of the user centre, and the activation-code pop-up a
 * purchase sync raises. start stores the lesson world in a field that the helpers read, so it must
 * run before them in each test. Private state of tiles and of the asset loader is read by
 * reflection through field.
 */
package com.obmebex.lms.course.ui.lesson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.IapSyncEvent;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.lib.gdx.core.CoreConfig;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lms.course.CourseMessages;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.DialogDriver;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lms.course.ui.dialog.letterboard.UiDialogLetterboardGame;
import com.obmebex.lms.course.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.ContentServer;
import com.obmebex.stubs.PaymentServer;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The lesson screen's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UiLessonWorldTest {

    private AppRunner app;
    /**
     * Replaced on each start and restart, so references taken earlier point at the old screen.
     */
    private UiLessonWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    // ---- change letter

    @Test
    public void arrowAndSwipeChangeTheLetterWhichComesBackOnTheNextStart() throws Exception {
        start();
        tap(world.rightButton);
        // Touch coming back shows that the letter change and its loading have finished.
        app.waitUntil(() -> world.currentLetter.equals("b") && world.isTouchEnabled());

        // Letter b lays out six tiles, b1 to b6.
        assertEquals("[b1, b2, b3, b4, b5, b6]", app.onGame(this::tileIds).toString());
        assertEquals("letter_b", app.onGame(() -> region(world.findEntity("letter"))));
        assertEquals("number_b", app.onGame(() -> region(world.findEntity("number"))));
        // On a the left arrow's state is 1; after moving to b it must be 0.
        assertEquals(0, (int) app.onGame(() -> world.leftButton.getState()));
        // Letter a's atlas text is no longer loaded once b is shown.
        assertFalse(app.onGame(() -> assetManager().isLoaded("english/ui/lesson/a.txt")));

        // A right-to-left swipe at the same height advances one letter, as the right arrow does.
        app.swipe(900, 180, 300, 180);
        app.waitUntil(() -> world.currentLetter.equals("c") && world.isTouchEnabled());
        // The letter survives a full stop, so the next start opens on c.
        restart();
        assertEquals("c", world.currentLetter);
    }

    @Test
    public void failedLoadOfTheNextLetterSaysSoAndKeepsTheScreenTouchable() {
        start();
        // A broken layout of letter b on the device makes its load fail.
        app.onGame(() -> { Gdx.files.external("english/ui/lesson/layout_b.json").writeString("[", false); return null; });
        tap(world.rightButton);
        // The current letter still becomes b even though its load failed.
        app.waitUntil(() -> world.currentLetter.equals("b"));
        assertEquals(Texts.loadFailed, app.onGame(DialogDriver::toast));
        assertTrue(app.onGame(() -> world.isTouchEnabled()));
    }

    @Test
    public void greyArrowsAndSwipesPastAOrZDoNothing() {
        start();
        // At a the left arrow's state is 1, and both the tap and the left-to-right swipe must
        // leave the letter unchanged.
        assertEquals(1, (int) app.onGame(() -> world.leftButton.getState()));
        tap(world.leftButton);
        app.swipe(300, 180, 900, 180);
        assertTrue(app.onGame(() -> world.isTouchEnabled() && world.currentLetter.equals("a")));

        app.onGame(() -> {
            // Letter z is set through the saved session data, which a restart then reads, instead
            // of stepping through the whole alphabet.
            UserDataManager.getInstance().getSessionData().setLetter("z");
            UserDataManager.getInstance().saveSessionData();
            return null;
        });
        restart();
        // z lays out only three tiles, where b lays out six.
        assertEquals("[z1, z2, z3]", app.onGame(this::tileIds).toString());
        assertEquals(1, (int) app.onGame(() -> world.rightButton.getState()));
        tap(world.rightButton);
        app.swipe(900, 180, 300, 180);
        assertTrue(app.onGame(() -> world.isTouchEnabled() && world.currentLetter.equals("z")));
    }

    // ---- lesson tiles

    @Test
    public void openTileShowsTheIconOfItsLetterAndLockedTilesTheLock() {
        start();
        UiLessonEntity a1 = tile("a1");
        UiLessonEntity a2 = tile("a2");
        // The icon is set asynchronously, so the test waits until the tile holds exactly the
        // icon_a region of the a.txt atlas.
        app.waitUntil(() -> a1.getTextureRegion() == world.getAsset().getAtlasRegion("a.txt", "icon_a"));
        assertEquals("icon_lock", app.onGame(() -> region(a2)));
    }

    // ---- open a lesson (a locked tile's payment dialog: UiDialogPaymentTest)

    @Test
    public void openTileOpensTheLessonMap() {
        start();
        UiMapOutdoorGame map = app.onGame(UiMapOutdoorGame::getInstance);
        tap(tile("a1"));
        app.waitForScreen(map);
        // The map receives the lesson id first and its letter second.
        assertEquals("a1", map.getArguments()[0]);
        assertEquals("a", map.getArguments()[1]);
    }

    @Test
    public void lastLessonsOfZCongratulateInsteadOfOpening() {
        start();
        // The screen builds no tile past z3; this is the tile z4 would be.
        UiLessonEntity z4 = app.onGame(() -> new UiLessonEntity("z", 3, world.findEntityAt("icon", 3).getPosition(),
                new ProgressTracker(GameManagers.moduleManager.getModule("english")), world.getAsset().getTextureRegion("icon_lock")));
        tap(z4);
        assertEquals(CourseMessages.congratsMessage, app.onGame(DialogDriver::toast));
        // Only the lesson screen is left among the games and the manager is not busy, so no map
        // was opened.
        assertEquals(List.of(UiLessonGame.getInstance()), app.onGame(() -> GameManager.getInstance().getGames()));
        assertFalse(GameManager.getInstance().isBusy());
    }

    // ---- download a paid lesson

    @Test
    public void paidLessonDownloadsOnTapThenOpens() throws Exception {
        start();
        buyLetterA();
        UiLessonEntity a2 = tile("a2");
        // A bought lesson is paid but not available until its pack is downloaded.
        assertFalse(flag(a2, "isAvailable"));

        // A pack one of whose files the server lacks is not installed: the tap says so.
        Path broken = Files.createTempDirectory("pack");
        Files.createDirectories(broken.resolve("packs"));
        Files.writeString(broken.resolve("packs/a2.list"), "english/lesson/a2.json\nenglish/lesson/a2_missing.png\n");
        Files.createDirectories(broken.resolve("english/lesson"));
        Files.copy(Path.of("stubs/content/english/lesson/a2.json"), broken.resolve("english/lesson/a2.json"));
        ContentServer brokenServer = ContentServer.start(broken.toFile());
        // serverUrl is global; it is pointed at the broken server only for this tap and restored
        // right after, so the retry hits the default stub.
        CoreConfig.serverUrl = brokenServer.getUrl();
        tap(a2);
        brokenServer.stop();
        CoreConfig.serverUrl = AppRunner.server().getUrl();
        assertEquals(Texts.loadFailed, app.onGame(DialogDriver::toast));
        // The failed install keeps the tile unavailable, so the next tap downloads again.
        assertFalse(app.onGame(() -> flag(a2, "isAvailable")));

        // The next tap tries again.
        AppRunner.sleep(500); // a tile takes one tap each half second
        tap(a2);
        app.waitUntil(() -> flag(a2, "isAvailable"));
        // The retry fetched the pack list from the default server.
        assertTrue(AppRunner.server().getRequests().contains("/packs/a2.list"));
        UiMapOutdoorGame map = app.onGame(UiMapOutdoorGame::getInstance);
        AppRunner.sleep(500); // a tile takes one tap each half second
        tap(a2);
        app.waitForScreen(map);
        // Once available, a tap opens the map with the lesson id a2.
        assertEquals("a2", map.getArguments()[0]);
    }

    @Test
    public void failedDownloadTellsTheUserAndKeepsTheTileToDownload() throws Exception {
        start();
        buyLetterA();
        UiLessonEntity a3 = tile("a3");
        tap(a3);
        // Against the default stub server a3's download is expected to fail, leaving the tile paid
        // but not available.
        assertEquals(Texts.loadFailed, app.onGame(DialogDriver::toast));
        assertFalse(app.onGame(() -> flag(a3, "isAvailable")));
        assertTrue(app.onGame(() -> flag(a3, "isPaid")));
    }

    // ---- user centre

    @Test
    public void userCentreOpensOnItsCodesPastTheParentalGate() {
        start();
        PaymentServer.setLoggedIn(true);
        // With a login and one code registered, the centre is expected to open with cdkey as its
        // only argument.
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        UiDialogUsercenterGame userCentre = app.onGame(UiDialogUsercenterGame::getInstance);
        // The locale button opens the parental gate first, and the user centre stays shut until
        // the gate is answered.
        tap(world.localeButton);
        DialogDriver.waitOpen(app, UiDialogParentalGame.getInstance());
        assertFalse(DialogDriver.isOpen(app, userCentre));

        answerParentalGate(true);
        DialogDriver.waitOpen(app, userCentre);
        assertArrayEquals(new String[]{"cdkey"}, userCentre.getArguments());
    }

    @Test
    public void wrongAnswerAtTheParentalGateKeepsTheUserCentreShut() {
        start();
        tap(world.localeButton);
        DialogDriver.waitOpen(app, UiDialogParentalGame.getInstance());
        answerParentalGate(false);
        DialogDriver.waitClosed(app, UiDialogParentalGame.getInstance());
        // A wrong answer closes the gate and leaves only the lesson screen among the games.
        assertEquals(List.of(UiLessonGame.getInstance()), app.onGame(() -> GameManager.getInstance().getGames()));
    }

    // ---- activation-code pop-up

    @Test
    public void purchaseSyncRefreshesTilesAndPopsUpTheNewCode() throws Exception {
        start();
        // The code is registered before the purchase, so the sync that follows the purchase finds
        // it.
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        buyLetterA();
        UiLessonEntity a2 = tile("a2");
        assertTrue(app.onGame(() -> flag(a2, "isPaid")));
        DialogDriver.waitOpen(app, UiDialogCdkeyGame.getInstance());
        // The pop-up receives the code and its product id.
        assertArrayEquals(new String[]{"K1", "a"}, UiDialogCdkeyGame.getInstance().getArguments());
    }

    @Test
    public void syncSkipsOldOrUsedCodesAndToastsAFailedRefresh() {
        start();
        // OLD was created six minutes ago and USED has a non-zero consumer id; the first sync
        // below must open no pop-up for either.
        PaymentServer.addCdkey(cdkey("OLD", 0, new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        PaymentServer.addCdkey(cdkey("USED", 7, new Date()));
        sync();
        PaymentServer.setOnline(false);
        sync();
        // The offline sync is expected to show the network tip at once, read without waiting.
        assertEquals("请检查网络连接", app.onGame(DialogDriver::toast));
        // Waits for the failed sync to settle before checking that no code dialog opened.
        app.waitUntil(() -> !GameManager.getInstance().isBusy());
        assertFalse(DialogDriver.isOpen(app, UiDialogCdkeyGame.getInstance()));

        PaymentServer.setOnline(true);
        PaymentServer.addCdkey(cdkey("NEW", 0, new Date()));
        // Once back online, a fresh unused code makes the next sync open the pop-up with that code
        // first.
        sync();
        DialogDriver.waitOpen(app, UiDialogCdkeyGame.getInstance());
        assertEquals("NEW", UiDialogCdkeyGame.getInstance().getArguments()[0]);
    }

    @Test
    public void syncDuringAScreenChangeDoesNotBlockLaterSyncs() {
        start();
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        app.onGame(() -> {
            // The letterboard is shown and the sync posted in the same game-thread step, so the
            // sync lands during the screen change and must not open the code dialog.
            UiDialogLetterboardGame.getInstance().show();
            GameManagers.eventBus.post(new IapSyncEvent());
            return null;
        });
        DialogDriver.waitOpen(app, UiDialogLetterboardGame.getInstance());
        assertFalse(DialogDriver.isOpen(app, UiDialogCdkeyGame.getInstance()));

        // A later sync must still open the pop-up, so the first one left nothing blocked.
        sync();
        DialogDriver.waitOpen(app, UiDialogCdkeyGame.getInstance());
    }

    // ---- helpers

    private void start() {
        app = AppRunner.start();
        world = app.waitForScreen(UiLessonGame.getInstance());
        // Waits for touch, so taps in the tests land on a settled screen.
        app.waitUntil(() -> world.isTouchEnabled());
    }

    private void restart() {
        // Stops the whole app, so state carries over only through what was saved.
        app.stop();
        start();
    }

    private void tap(Entity entity) {
        DialogDriver.tap(app, entity);
    }

    private List<String> tileIds() {
        List<String> ids = new ArrayList<>();
        for (Entity entity : world.getAllEntities()) {
            if (entity instanceof UiLessonEntity) {
                ids.add(((UiLessonEntity) entity).getLessonId());
            }
        }
        return ids;
    }

    private UiLessonEntity tile(String lessonId) {
        return app.onGame(() -> {
            for (Entity entity : world.getAllEntities()) {
                if (entity instanceof UiLessonEntity && ((UiLessonEntity) entity).getLessonId().equals(lessonId)) {
                    return (UiLessonEntity) entity;
                }
            }
            // Fails the test instead of returning null when no tile has that id.
            throw new AssertionError("no tile " + lessonId);
        });
    }

    /** Letter a bought through the payment dialog's call; the billing confirms it and syncs. */
    private void buyLetterA() throws Exception {
        app.onGame(() -> {
            // Requests the purchase of a directly on the game thread rather than tapping through
            // the payment dialog.
            GameManagers.payment.purchase("english", "a", false);
            return null;
        });
        PaymentServer.completePurchase();
        UiLessonEntity a2 = tile("a2");
        // The stub completes the purchase, and waiting for a2 to turn paid covers the sync that
        // follows it.
        app.waitUntil(() -> flag(a2, "isPaid"));
    }

    private void sync() {
        app.onGame(() -> {
            GameManagers.eventBus.post(new IapSyncEvent());
            return null;
        });
    }

    private static CdkeyInfo cdkey(String code, long consumerId, Date created) {
        CdkeyInfo info = new CdkeyInfo();
        info.cdkey = code;
        info.productId = "a";
        info.consumerId = consumerId;
        // Formatted in the JVM's default time zone; new Date() gives a code created just now, and
        // an earlier date ages it.
        info.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(created);
        return info;
    }

    /** Reads the sum the gate asks and taps the answer that is (or is not) its result. */
    private void answerParentalGate(boolean right) {
        Entity answer = app.onGame(() -> {
            List<TextEntity> labels = new ArrayList<>();
            for (Entity entity : UiDialogParentalGame.getInstance().getWorld().getAllEntities()) {
                if (entity instanceof TextEntity) {
                    labels.add((TextEntity) entity);
                }
            }
            // The first text label is taken as the question, split on spaces into "x op y": "3 +
            // 4" gives sum[0] 3 and sum[2] 4, so the result is 7. Every label after the first is
            // an answer.
            String[] sum = labels.get(0).getText().split(" ");
            String result = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]));
            for (TextEntity label : labels.subList(1, labels.size())) {
                // When right is true the label equal to the result is chosen; when false, the
                // first label that differs from it.
                if (label.getText().equals(result) == right) {
                    return label;
                }
            }
            throw new AssertionError("no answer");
        });
        tap(answer);
    }

    private static String region(Entity entity) {
        // The sprite must hold an atlas region or a ClassCastException follows; its atlas name,
        // such as letter_b, is returned.
        return ((TextureAtlas.AtlasRegion) ((SpriteEntity) entity).getTextureRegion()).name;
    }

    private AssetManager assetManager() throws Exception {
        // Reads the asset's assetManager field by reflection, to ask which files are still loaded.
        return (AssetManager) field(JadeAsset.class, world.getAsset(), "assetManager");
    }

    private static boolean flag(UiLessonEntity tile, String name) throws Exception {
        return (Boolean) field(UiLessonEntity.class, tile, name);
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so type must be the class
     * that declares the field.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
