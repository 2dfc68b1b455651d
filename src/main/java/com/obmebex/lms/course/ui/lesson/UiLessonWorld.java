/*
 * Lesson picker for one letter. init reads the letter from the game arguments, lays out the header
 * (board, letter title, number) and builds a group of lesson tiles, then wires the arrows and
 * horizontal flings to the neighbouring letters. Switching slides the old tiles out and the new
 * ones in, then loads the new letter's assets, reloads the scene and saves the letter to session
 * data. Listeners registered on the event bus in init refresh the tiles' purchase state on IAP
 * sync and DLC install, and an IAP sync also refreshes CD keys to offer a new unused one. onHide
 * unregisters these listeners.
 */
package com.obmebex.lms.course.ui.lesson;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.tween.slide.base.SlideTimeline;
import com.obmebex.gdx.callback.Callback;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.event.ProgressChangeEvent;
import com.obmebex.gdx.event.listener.DLCEventListener;
import com.obmebex.gdx.event.listener.IapSyncEventListener;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.gdx.event.object.IapSyncEvent;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.locale.Language;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.touch.effect.ScaleTouchEffect;
import com.obmebex.gdx.touch.gesture.GestureAdapter;
import com.obmebex.gdx.touch.gesture.GestureListener;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.Texts;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lib.gdx.core.ui.dialog.parental.UiDialogParentalGame;
import com.obmebex.lms.course.AppConfig;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.SessionData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.setup.CourseSetup;
import com.obmebex.lms.course.ui.dialog.cdkey.UiDialogCdkeyGame;
import com.obmebex.lms.course.ui.dialog.letterboard.UiDialogLetterboardGame;
import com.obmebex.lms.course.ui.dialog.payment.UiDialogPaymentGame;
import com.obmebex.lms.course.ui.dialog.usercenter.UiDialogUsercenterGame;
import com.obmebex.lms.course.ui.lesson.entity.UiLessonEntity;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UiLessonWorld extends BaseEnglishWorld {

    public static final String TAG = "UiLessonWorld";

    public static final int DEPTH_FRAME = 10;
    public static final int DEPTH_BOARD = 12;
    public static final int DEPTH_TITLE = 13;
    public static final int DEPTH_NUMBER = 14;
    public static final int DEPTH_NUMBER_ALT = 14;
    public static final int DEPTH_TITLE_ANIM = 15;
    public static final int DEPTH_WORDLIST = 17;
    public static final int DEPTH_BUTTON = 21;

    public static final int DIRECTION_NEXT = 1;
    public static final int DIRECTION_PREV = 2;
    /**
     * Number of tile slots per letter, read from the scene's "icon" entities by index.
     */
    public static final int LESSON_COUNT = 6;
    /**
     * For letter "z" only indexes below this are built, so "z" shows 3 tiles while every other
     * letter shows 6.
     */
    public static final int LOCKED_INDEX = 3;

    /**
     * Given to cloudEntity in start, far beyond every other depth used here.
     */
    private static final int DEPTH_CLOUD = 1000;

    /**
     * Handed to each lesson tile; its showPayment opens the payment dialog for the module and
     * products passed in.
     */
    private ProgressTracker paymentListener;
    private IapSyncEventListener iapSyncListener;
    private DLCEventListener dlcListener;
    /**
     * Set when a CD-key refresh starts and cleared when its callback ends or fails, so sync events
     * that arrive in between start no second refresh.
     */
    private boolean isSyncing;

    /**
     * Every tile built by createFrameGroup for the shown group and the incoming one. switchLetter
     * removes the old group's tiles, and IAP and DLC events refresh the rest.
     */
    private List<UiLessonEntity> lessonEntities = new ArrayList<>();

    public ProgressData progressData;
    public SessionData sessionData;
    /**
     * A one-character letter; navigation compares its char with 'a' and with
     * AppConfig.alphabetSize, and isUnlocked compares it with "z".
     */
    public String currentLetter;
    public Vector2 progressPosition;
    public EntitySet headerGroup;
    public EntitySet frameGroup;
    public SpriteEntity frameEntity;
    public ButtonEntity leftButton;
    public ButtonEntity rightButton;

    // 词汇表按钮
    private SpriteEntity wordListEntity;

    public UiLessonWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();

        // Built right after the base init because it looks up the "wordlist" scene entity and
        // reads topRightEntity.
        initWordList();

        paymentListener = new ProgressTracker(GameManagers.moduleManager.getModule("english")) {
            @Override
            public void showPayment(String moduleId, String... productIds) {
                UiDialogPaymentGame game = UiDialogPaymentGame.getInstance();
                // Two or more product ids choose VARIANT_TWO; one or none choose VARIANT_ONE.
                if (productIds.length > 1) {
                    game.setArguments(UiDialogPaymentGame.VARIANT_TWO);
                } else {
                    game.setArguments(UiDialogPaymentGame.VARIANT_ONE);
                }
                game.setModuleId(moduleId);
                game.setProducts(productIds);
                game.show();
            }
        };

        iapSyncListener = new IapSyncEventListener() {
            @Override
            public void onEvent(final IapSyncEvent iapSyncEvent) {
                // 刷新数据
                refreshLessonEntities();
                // The tiles are refreshed before this check, so every sync event updates them even
                // while a CD-key refresh is running.
                if (isSyncing) {
                    return;
                }
                // No refresh starts while the game stack is busy or the CD-key dialog is already
                // on it.
                if (GameManagers.gameStack.isBusy() || GameManagers.gameStack.getGames().contains(UiDialogCdkeyGame.getInstance())) {
                    return;
                }
                isSyncing = true;
                GameManagers.cdkeyManager.refresh(new Callback() {
                    @Override
                    public void onSuccess() {
                        // The same check runs again because the stack may have changed while the
                        // network refresh was running.
                        if (GameManagers.gameStack.isBusy() || GameManagers.gameStack.getGames().contains(UiDialogCdkeyGame.getInstance())) {
                            isSyncing = false;
                            return;
                        }
                        // createTime is parsed with this pattern in the device's default time
                        // zone.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        List<CdkeyInfo> cdkeys = GameManagers.cdkeyManager.getCdkeys();
                        for (CdkeyInfo info : cdkeys) {
                            // Only keys whose consumerId is 0 are offered.
                            if (info.consumerId != 0) {
                                continue;
                            }
                            Date d = null;
                            try {
                                d = dateFormat.parse(info.createTime);
                                // 只提示最近5分钟内生成的激活码
                                if (d.getTime() < System.currentTimeMillis() - 5 * 60 * 1000) {
                                    // The cutoff is now minus 300000 ms: a key created 4 minutes
                                    // ago is shown, and one created 6 minutes ago is skipped. A
                                    // createTime that fails to parse is logged and the key
                                    // skipped.
                                    continue;
                                }
                                // The first qualifying key in list order opens the dialog, and the
                                // break stops the loop there.
                                UiDialogCdkeyGame.getInstance().setArguments(info.cdkey, info.productId);
                                UiDialogCdkeyGame.getInstance().show();
                                break;
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        isSyncing = false;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        GameManagers.toastManager.show("请检查网络连接");
                        isSyncing = false;
                    }
                });
            }
        };

        dlcListener = new DLCEventListener() {
            @Override
            public void onEvent(DLCInstallEvent dlcInstallEvent) {
                refreshLessonEntities();
            }

            // Progress change events are received but ignored.
            @Override
            public void onEvent(ProgressChangeEvent progressChangeEvent) {

            }
        };

        GameManagers.eventBus.register(iapSyncListener);
        GameManagers.eventBus.register(dlcListener);

        // The first game argument is the letter to show; loadLetter writes it again on each
        // switch.
        String letter = englishGame.getArguments()[0];

        currentLetter = letter;
        CourseSetup.prepare();
        progressData = UserDataManager.getInstance().getProgressData();
        sessionData = UserDataManager.getInstance().getSessionData();

        // The header, frame group and arrows are built only once currentLetter is set, since the
        // arrow states and tiles depend on it.
        initHeader();

        frameGroup = createFrameGroup(currentLetter);

        initNavButtons();
        initGesture();
    }

    /**
     * Lets every tile re-read its purchase state in place, without rebuilding the group.
     */
    private void refreshLessonEntities() {
        for (UiLessonEntity lessonEntity : lessonEntities) {
            lessonEntity.refreshIapState();
        }
    }

    private void initHeader() {
        frameEntity = (SpriteEntity) findEntity("frame");
        // resize repeats this centring.
        frameEntity.setCenterPosition(getScreenWidth() / 2, getScreenHeight() / 2);
        frameEntity.setZOrder(DEPTH_FRAME);

        SpriteEntity board = (SpriteEntity) findEntity("board");
        board.setZOrder(DEPTH_BOARD);

        final SpriteEntity title = (SpriteEntity) findEntity("letter");
        title.setZOrder(DEPTH_TITLE);
        title.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // A tap shakes the title once and plays the instructions for the current letter.
                title.addEffect(new ShakeEffect(1, 15).setDuration(0.25f).setRepeatCount(1));
                playInstructions(currentLetter);
            }
        });

        // For any locale other than Locale.CHINESE the title moves 50 units left.
        if (Language.getLocale() != Locale.CHINESE) {

            title.setPosition(title.getX() - 50, title.getY());
        }

        SpriteEntity number = (SpriteEntity) findEntity("number");
        number.setZOrder(DEPTH_TITLE);

        headerGroup = new EntitySet(board, title, number);
        // The tween toward 0 is set up before the header is placed at minus its own height. The
        // engine reads the start values on the first update, so the header moves from there to 0
        // in 0.25 s.
        Tween.to(headerGroup, 2, 0.25f).target(0).start(getTweenManager());
        headerGroup.setY(-1 * headerGroup.getHeight());


        if (Language.getLocale() == Locale.ENGLISH) {
            // For English the number is pinned at offsetX + 655 from the left.
            number.setLeft(getOffsetX() + 655);
        }
    }

    /**
     * Builds one tile per unlocked slot at the position of the i-th "icon" entity, adds it to
     * lessonEntities and groups it. For "z" that gives slots 0 to 2. It also overwrites
     * progressPosition on each call.
     */
    private EntitySet createFrameGroup(String letter) {
        EntitySet group = new EntitySet();
        progressPosition = findEntity("progress_position").getPosition();

        for (int i = 0; i < LESSON_COUNT; i++) {
            if (isUnlocked(letter, i)) {
                UiLessonEntity e = new UiLessonEntity(letter, i,
                        findEntityAt("icon", i).getPosition(), paymentListener, englishAsset.getTextureRegion("icon_lock"));
                lessonEntities.add(e);
                group.add(e);
            }
        }
        group.setZOrder(DEPTH_BOARD);

        return group;
    }

    /**
     * Also called from loadLetter after reloadScene, so the reloaded buttons get fresh listeners
     * and states.
     */
    private void initNavButtons() {
        leftButton = (ButtonEntity) findEntity("button_left");
        leftButton.setX(0);
        leftButton.setY(getScreenHeight() - leftButton.getHeight());
        leftButton.setZOrder(DEPTH_BUTTON);
        leftButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                // A grey arrow (state 1) has no letter that way and does nothing.
                if (hasPrevLetter()) {
                    goPrevLetter();
                }
            }
        });
        // State 0 is the active arrow and state 1 the grey one, so at "a" the left arrow is grey.
        if (hasPrevLetter()) {
            leftButton.setState(0);
        } else {
            leftButton.setState(1);
        }

        rightButton = (ButtonEntity) findEntity("button_right");
        rightButton.setX(getScreenWidth() - rightButton.getWidth());
        rightButton.setY(getScreenHeight() - rightButton.getHeight());
        rightButton.setZOrder(DEPTH_BUTTON);
        rightButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                // A grey arrow (state 1) has no letter that way and does nothing.
                if (hasNextLetter()) {
                    goNextLetter();
                }
            }
        });
        // If alphabetSize were 26, "z" has index 25 and 25 + 1 < 26 fails, so the right arrow
        // turns grey.
        if (hasNextLetter()) {
            rightButton.setState(0);
        } else {
            rightButton.setState(1);
        }
    }

    private void initGesture() {
        GestureListener gestureListener = new GestureAdapter() {
            @Override
            public boolean onFling(float velocityX, float velocityY, int button) {

                // Flings are consumed, and do nothing, when another world is current or touch is
                // off.
                if (getManager().getCurrentWorld() != UiLessonWorld.this || !isTouchEnabled()) {
                    return true;
                }

                // A negative velocityX goes to the next letter and a positive one to the previous;
                // zero does nothing.
                if (velocityX < 0 && hasNextLetter()) {
                    goNextLetter();
                } else if (velocityX > 0 && hasPrevLetter()) {
                    goPrevLetter();
                }

                return true;
            }
        };

        addGestureListener(gestureListener);
    }

    /**
     * 初始化用户中心按钮
     */
    @Override
    protected void initLocaleButton() {
        // On iOS no button is created here.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            return;
        }

        localeButton = new SpriteEntity(englishAsset.getAtlasRegion(englishAsset.basePath + "/locale.txt", "usercenter"));
        localeButton.setX(10);
        localeButton.setY(20);
        localeButton.addTouchListener(new ScaleTouchEffect(localeButton, 0.8f, 0.2f).setInterval(0.5f));
        localeButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playSound("click_1");
                // 强迫访问网络
                GameManagers.cdkeyManager.refresh(null);

                UiDialogParentalGame.getInstance().requestAccess(new Runnable() {
                    @Override
                    public void run() {
                        // A logged-in user with at least one key opens the user center on its
                        // CD-key module; anyone else opens it with no arguments.
                        if (GameManagers.account.isLoggedIn() && GameManagers.cdkeyManager.getCdkeys().size() > 0) {
                            UiDialogUsercenterGame.getInstance().setArguments(UiDialogUsercenterGame.CDKEY_MODULE);
                        } else {
                            UiDialogUsercenterGame.getInstance().setArguments();
                        }
                        UiDialogUsercenterGame.getInstance().show();
                    }
                });
            }
        }.setInterval(0.5f));

        getUiLayer().add(localeButton);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Only the centring and horizontal positions are redone; the arrows keep their earlier y.
        frameEntity.setCenterPosition(getScreenWidth() / 2, getScreenHeight() / 2);
        leftButton.setX(0);
        rightButton.setX(getScreenWidth() - rightButton.getWidth());
    }

    @Override
    public void onHide() {
        super.onHide();
        // The check skips unregistering when init never created the listeners.
        if (paymentListener != null && dlcListener != null) {
            GameManagers.eventBus.unregister(iapSyncListener);
            GameManagers.eventBus.unregister(dlcListener);
        }
    }

    @Override
    public void onShow() {
        // Turns back on the input that start disabled.
        enableInput();
    }

    @Override
    public void start() {
        super.start();
        cloudEntity.setZOrder(DEPTH_CLOUD);
        // Input stays off and the game is marked ready only 0.5 s after start.
        disableInput();

        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.ready();
            }
        }, 0.5f);
    }

    @Override
    public void onIdle() {

    }

    /**
     * Runs with the letter already stored in currentLetter, since initHeader and initNavButtons
     * read it. Success rebuilds the scene, header and arrows, saves the letter and re-enables
     * input; failure only shows a message and re-enables input.
     */
    public void loadLetter(final String newLetter) {
        englishGame.setArguments(newLetter);
        englishAsset.load(new String[] { newLetter }, new JadeAsset.LoadCallback() {
            @Override
            public void onLoaded() {
                reloadScene();
                initHeader();
                initNavButtons();

                // The chosen letter is saved so the session can return to it.
                sessionData.setLetter(newLetter);
                UserDataManager.getInstance().saveSessionData();

                ((SlideTimeline) new SlideTimeline(headerGroup)
                        .from(headerGroup.getX(), -headerGroup.getHeight())
                        .to(headerGroup.getX(), 0)
                        .duration(0.25f))
                        .start();

                enableInput();
            }

            @Override
            public void onFailed() {
                // Touch, disabled in switchLetter, comes back with a message that the load failed.
                GameManagers.toastManager.show(Texts.loadFailed);
                enableInput();
            }
        });
    }

    /**
     * Only "z" is restricted: ("z", 2) is true, ("z", 3) is false, and any other letter is true
     * for every index.
     */
    private boolean isUnlocked(String letter, int index) {
        return !letter.equals("z") || index < LOCKED_INDEX;
    }

    private boolean hasPrevLetter() {
        // "a" has no previous letter; "b" has one.
        return currentLetter.charAt(0) > 'a';
    }

    private boolean hasNextLetter() {
        // The letter's index counts from 'a', so "a" is unit 0.
        int currentUnit = currentLetter.charAt(0) - 'a';
        return currentUnit + 1 < AppConfig.alphabetSize;
    }

    private void goPrevLetter() {
        switchLetter(DIRECTION_PREV);
    }

    private void goNextLetter() {
        switchLetter(DIRECTION_NEXT);
    }

    /**
     * 切换字母
     *
     * @param direction 切换方向，1 - 下一个，2 - 上一个
     */
    private void switchLetter(final int direction) {
        // Input stays off from here until loadLetter finishes or fails. newLetter only builds the
        // incoming group; currentLetter changes after the animation. For "c", next gives "d" and
        // previous gives "b".
        disableInput();
        String newLetter;
        if (direction == DIRECTION_NEXT) {
            newLetter = String.valueOf((char) (currentLetter.charAt(0) + 1));
        } else {
            newLetter = String.valueOf((char) (currentLetter.charAt(0) - 1));
        }

        final EntitySet newFrameGroup = createFrameGroup(newLetter);
        // The group's x is stored before it is moved off screen, so the tween can return it to its
        // layout position.
        newFrameGroup.setProperty("original_x", newFrameGroup.getX());

        Timeline tween = Timeline.createParallel();
        float targetX;
        // For next, the new group starts at the right screen edge and the old one slides to minus
        // its width; previous mirrors this.
        if (direction == DIRECTION_NEXT) {
            newFrameGroup.setX(getScreenWidth());
            targetX = -1 * frameGroup.getWidth();
        } else {
            newFrameGroup.setX(-newFrameGroup.getWidth());
            targetX = getScreenWidth();
        }

        // All three tweens run together for 0.5 s, hiding the header as the groups slide.
        tween.push(Tween.to(frameGroup, 1, 0.5f).target(targetX))
                .push(Tween.to(headerGroup, 2, 0.5f).target(-1 * headerGroup.getHeight()))
                .push(Tween.to(newFrameGroup, 1, 0.5f).target((float) newFrameGroup.getProperty("original_x")))
                .start(getTweenManager());

        // The callback is set after the timeline starts. With the engine's default trigger it
        // fires when the timeline completes.
        tween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // The swap is deferred with postRunnable so it runs on the app thread outside the
                // tween callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (direction == DIRECTION_NEXT) {
                            // currentLetter is advanced only now, to the same value as newLetter,
                            // so checks made during the slide still see the old letter.
                            currentLetter = String.valueOf((char) (currentLetter.charAt(0) + 1));
                        } else {
                            currentLetter = String.valueOf((char) (currentLetter.charAt(0) - 1));
                        }

                        // The old group is detached, its lesson atlases unloaded and its tiles dropped
                        // from the refreshed ones before it is replaced.
                        frameGroup.remove();
                        for (Entity entity : frameGroup.getEntities()) {
                            if (entity instanceof UiLessonEntity) {
                                ((UiLessonEntity) entity).unloadAtlas();
                                lessonEntities.remove(entity);
                            }
                        }
                        frameGroup = newFrameGroup;
                        // loadLetter turns input back on when it finishes.
                        loadLetter(currentLetter);
                    }
                });
            }
        });
    }

    @Override
    public boolean allowPause() {
        return true;
    }

    @Override
    public boolean allowBack() {
        return true;
    }

    /**
     * 生成词汇表按钮
     */
    private void initWordList(){
        // Moves the scene's "wordlist" sprite into the UI layer, and its top drops by getOffsetY()
        // there. A tap opens the letterboard dialog.
        wordListEntity = (SpriteEntity) findEntity("wordlist");
        removeEntity(wordListEntity);
        getUiLayer().add(wordListEntity);
        wordListEntity.setTop(wordListEntity.getTop() - getOffsetY());
        wordListEntity.addTouchListener(new ScaleTouchEffect(wordListEntity, 0.8f, 0.2f));
        wordListEntity.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                UiDialogLetterboardGame.getInstance().show();
            }
        });
        // It sits 20 units left of topRightEntity, or 20 units from the right screen edge without
        // one. On a 1024-wide screen an 80-wide button gets x = 924.
        if (topRightEntity == null) {
            wordListEntity.setX(getScreenWidth() - 20 - wordListEntity.getWidth());
        } else {
            wordListEntity.setX(topRightEntity.getX() - 20 - wordListEntity.getWidth());
        }
    }
}
