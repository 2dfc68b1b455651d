package com.obmebex.lms.course.ui.lesson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.object.IapSyncEvent;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.manager.ToastManager;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ProgressBar;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lms.course.CourseMessages;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lms.course.ui.dialog.letterboard.UiDialogLetterboardGame;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.course.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.lms.course.ui.map.outdoor.UiMapOutdoorGame;
import com.obmebex.lms.english.android.AppRunner;
import com.obmebex.stubs.PaymentServer;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The lesson screen's jobs (issue 3), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UiLessonWorldTest {

    private AppRunner app;
    private UiLessonWorld world;
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    // ---- job 1: change letter

    @Test
    public void arrowAndSwipeChangeTheLetterWhichComesBackOnTheNextStart() throws Exception {
        start();
        tap(world.rightButton);
        app.waitUntil(() -> world.currentLetter.equals("b") && world.isTouchEnabled());

        assertEquals("[b1, b2, b3, b4, b5, b6]", app.onGame(this::tileIds).toString());
        assertEquals("letter_b", app.onGame(() -> region(world.findEntity("letter"))));
        assertEquals("number_b", app.onGame(() -> region(world.findEntity("number"))));
        assertEquals(0, (int) app.onGame(() -> world.leftButton.getState()));
        assertFalse(app.onGame(() -> assetManager().isLoaded("english/ui/lesson/a.txt")));

        app.swipe(900, 620, 300, 620);
        app.waitUntil(() -> world.currentLetter.equals("c") && world.isTouchEnabled());
        restart();
        assertEquals("c", world.currentLetter);
    }

    @Test
    public void greyArrowsAndSwipesPastAOrZDoNothing() {
        start();
        assertEquals(1, (int) app.onGame(() -> world.leftButton.getState()));
        tap(world.leftButton);
        app.swipe(300, 620, 900, 620);
        assertTrue(app.onGame(() -> world.isTouchEnabled() && world.currentLetter.equals("a")));

        app.onGame(() -> {
            UserDataManager.getInstance().getSessionData().setLetter("z");
            UserDataManager.getInstance().saveSessionData();
            return null;
        });
        restart();
        assertEquals("[z1, z2, z3]", app.onGame(this::tileIds).toString());
        assertEquals(1, (int) app.onGame(() -> world.rightButton.getState()));
        tap(world.rightButton);
        app.swipe(900, 620, 300, 620);
        assertTrue(app.onGame(() -> world.isTouchEnabled() && world.currentLetter.equals("z")));
    }

    // ---- job 2: lesson tiles

    @Test
    public void finishedLessonShowsStarsFromItsScoresAndItsLetterIcon() throws Exception {
        start();
        saveProgress(17, 100, 40);
        restart();
        UiLessonEntity a1 = tile("a1");
        app.waitUntil(() -> stars(a1).size() == 3);

        List<Integer> levels = app.onGame(() -> {
            List<Integer> found = new ArrayList<>();
            for (LevelListEntity star : stars(a1)) {
                found.add(star.getLevel());
            }
            return found;
        });
        assertEquals("[2, 2, 1]", levels.toString());
        assertTrue(app.onGame(() -> a1.getTextureRegion() == world.getAsset().getAtlasRegion("a.txt", "icon_a")));
    }

    @Test
    public void unfinishedLessonShowsABarOutOf17() throws Exception {
        start();
        saveProgress(16, 100);
        restart();
        UiLessonEntity a1 = tile("a1");
        ProgressBar bar = (ProgressBar) field(UiLessonEntity.class, a1, "mProgressBar");
        app.waitUntil(() -> Math.abs(bar.getProgress() - 16 / 17f) < 1e-4);
        assertTrue(app.onGame(() -> stars(a1).isEmpty()));
    }

    // ---- job 3: open a lesson

    @Test
    public void openTileOpensTheLessonMap() {
        start();
        UiMapOutdoorGame map = app.onGame(UiMapOutdoorGame::getInstance);
        recordShownGames();
        tap(tile("a1"));
        app.waitUntil(() -> shown.contains(map.getType()));
        assertEquals("a1", map.getArguments()[0]);
        assertEquals("a", map.getArguments()[1]);
    }

    @Test
    public void lockedTileAsksToBuyItsLetterOrTheBundle() {
        start();
        UiDialogPaymentGame payment = app.onGame(UiDialogPaymentGame::getInstance);
        recordShownGames();
        tap(tile("a2"));
        app.waitUntil(() -> shown.contains(payment.getType()));
        assertArrayEquals(new String[]{"two"}, payment.getArguments());
        assertEquals("english", payment.getModuleId());
        assertArrayEquals(new String[]{"a", "bundle"}, payment.getProducts());
    }

    @Test
    public void lastLessonsOfZCongratulateInsteadOfOpening() {
        start();
        UiLessonEntity z4 = app.onGame(() -> new UiLessonEntity("z", 3, world.findEntityAt("icon", 3).getPosition(),
                new ProgressTracker(GameManagers.moduleManager.getModule("english")), world.getAsset().getTextureRegion("icon_lock")));
        recordShownGames();
        int toasts = ToastManager.getInstance().getMessages().size();
        tap(z4);
        List<String> messages = ToastManager.getInstance().getMessages();
        assertEquals(CourseMessages.congratsMessage, messages.get(messages.size() - 1));
        assertEquals(toasts + 1, messages.size());
        assertTrue(app.onGame(() -> shown.isEmpty() && !GameManager.getInstance().isBusy()));
    }

    // ---- job 4: download a paid lesson

    @Test
    public void paidLessonDownloadsOnTapThenOpens() throws Exception {
        start();
        buyLetterA();
        UiLessonEntity a2 = tile("a2");
        assertFalse(flag(a2, "isAvailable"));

        tap(a2);
        app.waitUntil(() -> flag(a2, "isAvailable"));
        assertTrue(AppRunner.server().getRequests().contains("/packs/a2.list"));
        UiMapOutdoorGame map = app.onGame(UiMapOutdoorGame::getInstance);
        recordShownGames();
        AppRunner.sleep(500); // a tile takes one tap each half second
        tap(a2);
        app.waitUntil(() -> shown.contains(map.getType()));
        assertEquals("a2", map.getArguments()[0]);
    }

    @Test
    public void failedDownloadTellsTheUserAndKeepsTheTileToDownload() throws Exception {
        start();
        buyLetterA();
        UiLessonEntity a3 = tile("a3");
        tap(a3);
        List<String> messages = ToastManager.getInstance().getMessages();
        assertEquals(Texts.loadFailed, messages.get(messages.size() - 1));
        assertFalse(app.onGame(() -> flag(a3, "isAvailable")));
        assertTrue(app.onGame(() -> flag(a3, "isPaid")));
    }

    // ---- job 6: user centre

    @Test
    public void userCentreOpensOnItsCodesPastTheParentalGate() {
        start();
        PaymentServer.setLoggedIn(true);
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        UiDialogUsercenterGame userCentre = app.onGame(UiDialogUsercenterGame::getInstance);
        recordShownGames();
        tap(world.localeButton);
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(UiDialogParentalGame.getInstance())
                && !GameManager.getInstance().isBusy());

        answerParentalGate(true);
        app.waitUntil(() -> shown.contains(userCentre.getType()));
        assertArrayEquals(new String[]{"cdkey"}, userCentre.getArguments());
    }

    @Test
    public void wrongAnswerAtTheParentalGateKeepsTheUserCentreShut() {
        start();
        recordShownGames();
        tap(world.localeButton);
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(UiDialogParentalGame.getInstance())
                && !GameManager.getInstance().isBusy());

        answerParentalGate(false);
        app.waitUntil(() -> !GameManager.getInstance().getGames().contains(UiDialogParentalGame.getInstance()));
        assertEquals("[" + UiDialogParentalGame.getInstance().getType() + "]", shown.toString());
    }

    // ---- job 7: activation-code pop-up

    @Test
    public void purchaseSyncRefreshesTilesAndPopsUpTheNewCode() throws Exception {
        start();
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        recordShownGames();
        buyLetterA();
        UiLessonEntity a2 = tile("a2");
        assertTrue(app.onGame(() -> flag(a2, "isPaid")));
        app.waitUntil(() -> shown.contains(UiDialogCdkeyGame.getInstance().getType()));
        assertArrayEquals(new String[]{"K1", "a"}, UiDialogCdkeyGame.getInstance().getArguments());
    }

    @Test
    public void syncSkipsOldOrUsedCodesAndToastsAFailedRefresh() {
        start();
        PaymentServer.addCdkey(cdkey("OLD", 0, new Date(System.currentTimeMillis() - 6 * 60 * 1000)));
        PaymentServer.addCdkey(cdkey("USED", 7, new Date()));
        recordShownGames();
        sync();
        PaymentServer.setOnline(false);
        List<String> before = ToastManager.getInstance().getMessages();
        sync();
        List<String> after = ToastManager.getInstance().getMessages();
        assertEquals("[请检查网络连接]", after.subList(before.size(), after.size()).toString());
        AppRunner.sleep(300);
        assertTrue(app.onGame(shown::isEmpty));

        PaymentServer.setOnline(true);
        PaymentServer.addCdkey(cdkey("NEW", 0, new Date()));
        sync();
        app.waitUntil(() -> shown.contains(UiDialogCdkeyGame.getInstance().getType()));
        assertEquals("NEW", UiDialogCdkeyGame.getInstance().getArguments()[0]);
    }

    @Test
    public void syncDuringAScreenChangeDoesNotBlockLaterSyncs() {
        start();
        PaymentServer.addCdkey(cdkey("K1", 0, new Date()));
        recordShownGames();
        app.onGame(() -> {
            UiDialogLetterboardGame.getInstance().show();
            GameManagers.eventBus.post(new IapSyncEvent());
            return null;
        });
        app.waitUntil(() -> !GameManager.getInstance().isBusy());
        assertFalse(shown.contains(UiDialogCdkeyGame.getInstance().getType()));

        sync();
        app.waitUntil(() -> shown.contains(UiDialogCdkeyGame.getInstance().getType()));
    }

    // ---- helpers

    private void start() {
        app = AppRunner.start();
        world = app.waitForScreen(UiLessonGame.getInstance());
        app.waitUntil(() -> world.isTouchEnabled());
    }

    private void restart() {
        app.stop();
        start();
    }

    private void tap(Entity entity) {
        float[] at = app.onGame(() -> new float[]{entity.getCenterX(), entity.getCenterY()});
        app.tap(at[0], at[1]);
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
            throw new AssertionError("no tile " + lessonId);
        });
    }

    /** Saves lesson a1's progress and its stage scores (stage i gets scores[i]). */
    private void saveProgress(int progress, int... scores) {
        app.onGame(() -> {
            ProgressData data = UserDataManager.getInstance().getProgressData();
            data.setGameProgress("a1", progress);
            for (int i = 0; i < scores.length; i++) {
                data.setStageScore("a1", String.valueOf(i), scores[i]);
            }
            UserDataManager.getInstance().saveProgressData();
            return null;
        });
    }

    /** Letter a bought through the payment dialog's call; the billing confirms it and syncs. */
    private void buyLetterA() throws Exception {
        app.onGame(() -> {
            GameManagers.payment.purchase("english", "a", false);
            return null;
        });
        PaymentServer.completePurchase();
        UiLessonEntity a2 = tile("a2");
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
            String[] sum = labels.get(0).getText().split(" ");
            String result = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[2]));
            for (TextEntity label : labels.subList(1, labels.size())) {
                if (label.getText().equals(result) == right) {
                    return label;
                }
            }
            throw new AssertionError("no answer");
        });
        tap(answer);
    }

    /** From now on, records the type of every screen and dialog the game manager is asked to show. */
    private void recordShownGames() {
        app.onGame(() -> {
            ApplicationLogger base = Gdx.app.getApplicationLogger();
            Gdx.app.setApplicationLogger(new ApplicationLogger() {
                @Override
                public void log(String tag, String message) {
                    if (message.startsWith("showing ")) {
                        shown.add(message.replaceFirst("showing (dialog )?", "").split(" ")[0]);
                    }
                    base.log(tag, message);
                }

                @Override
                public void log(String tag, String message, Throwable exception) {
                    base.log(tag, message, exception);
                }

                @Override
                public void error(String tag, String message) {
                    base.error(tag, message);
                }

                @Override
                public void error(String tag, String message, Throwable exception) {
                    base.error(tag, message, exception);
                }

                @Override
                public void debug(String tag, String message) {
                    base.debug(tag, message);
                }

                @Override
                public void debug(String tag, String message, Throwable exception) {
                    base.debug(tag, message, exception);
                }
            });
            return null;
        });
    }

    private static String region(Entity entity) {
        return ((TextureAtlas.AtlasRegion) ((SpriteEntity) entity).getTextureRegion()).name;
    }

    private AssetManager assetManager() throws Exception {
        return (AssetManager) field(JadeAsset.class, world.getAsset(), "assetManager");
    }

    @SuppressWarnings("unchecked")
    private static List<LevelListEntity> stars(UiLessonEntity tile) throws Exception {
        return (List<LevelListEntity>) field(UiLessonEntity.class, tile, "mStars");
    }

    private static boolean flag(UiLessonEntity tile, String name) throws Exception {
        return (Boolean) field(UiLessonEntity.class, tile, name);
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
