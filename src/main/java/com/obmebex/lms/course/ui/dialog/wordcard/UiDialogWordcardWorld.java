/*
 * Shows the word cards for one letter, taken from the game's first argument, as a scrolling list
 * grouped by day. init reads the letter, creates the progress tracker and builds the entities:
 * each day from 1 to MAX_DAYS with a playable lesson gets a title board, a table of word entities
 * and, except after the last such day, a dividing line. Letter, cancel button and scroll view
 * start hidden and appear once enter has scaled the scene up. closeWithAnimation reverses this and
 * closes the game, and leave finishes the game after DELAY_SECONDS.
 */
package com.obmebex.lms.course.ui.dialog.wordcard;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.jade.TableLayoutBuilder;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lib.gdx.core.progress.ProgressTracker;
import com.obmebex.lms.course.StoreConfig;
import com.obmebex.lms.course.ui.dialog.wordcard.entity.UiDialogWordcardCancelEntity;
import com.obmebex.lms.course.ui.dialog.wordcard.entity.UiDialogWordcardWordEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 单词卡片主页
 */
public class UiDialogWordcardWorld extends DialogWorld {
    /**
     * Wait between leave and game.finish.
     */
    public static final float DELAY_SECONDS = 0.5f;

    private static final int SCROLL_SPACING = 100;
    private static final int SCROLL_WIDTH = 690;
    private static final int SCROLL_HEIGHT = 587;
    private static final int TITLE_SPACING = 25;

    /**
     * Upper bound on day numbers; hasDay rejects anything larger, which also ends the search in
     * isLastDay.
     */
    private static final int MAX_DAYS = 6;

    private UiDialogWordcardCancelEntity cancelEntity;
    private SpriteEntity letterEntity;
    private SpriteEntity sceneEntity;
    private ScrollView scrollView;

    /**
     * Built as a field initializer, so it reads the game's first argument before the constructor
     * body and init run.
     */
    private UiDialogWordcardItem item = new UiDialogWordcardItem();
    private String letter;
    private ProgressTracker progress;


    public UiDialogWordcardWorld(DialogAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();

        // The letter is also the prefix of every lesson id checked below, for example "b" with day
        // 3 checks "b3".
        letter = game.getArguments()[0];
        progress = new ProgressTracker(GameManagers.moduleManager.getModule("english"));

        initEntities();
    }

    @Override
    public void enter() {
        super.enter();
        playEnterAnimation();
    }

    /**
     * The game is finished half a second after leaving rather than at once.
     */
    @Override
    public void leave() {
        super.leave();

        schedule(new Timer.Task() {
            @Override
            public void run() {
                game.finish();
            }
        }, DELAY_SECONDS);
    }

    private void initEntities() {
        setupLetterAndScene();
        setupCancelButton();
        setupScrollView();
    }

    // 入场动画结束前先隐藏
    private void setupLetterAndScene() {
        letterEntity = (SpriteEntity) findEntity("letter");
        letterEntity.setVisibility(1);

        sceneEntity = (SpriteEntity) findEntity("scene");
        sceneEntity.setVisibility(1);
    }

    private void setupCancelButton() {
        SpriteEntity baseEntity = (SpriteEntity) findEntity("cancel");
        // The scene's cancel sprite is wrapped, its listeners added, and it is hidden until the
        // enter animation ends.
        cancelEntity = new UiDialogWordcardCancelEntity(baseEntity);
        cancelEntity.initListeners();
        cancelEntity.setVisibility(1);
    }

    private void setupScrollView() {
        scrollView = new ScrollView();
        scrollView.setWidth(SCROLL_WIDTH);
        scrollView.setHeight(SCROLL_HEIGHT);
        // 以场景中心居中
        scrollView.setPosition(findEntity("scene").getCenterPosition().sub(scrollView.getWidth() / 2, scrollView.getHeight() / 2));
        scrollView.setGravity(17);
        scrollView.setSpacing(SCROLL_SPACING);
        addEntity(scrollView);

        // The content is built after the scroll view is sized, because buildDayLayout copies its
        // width and height.
        scrollView.setContent(buildDayLayout());
        scrollView.setVisibility(1);
    }

    /**
     * Tries days 1 to 6 in order and adds a section only for those with a playable lesson; with
     * letter "a" and only "a1" and "a4" playable, the list shows day 1, a line, then day 4.
     */
    private VerticalLayout buildDayLayout() {
        VerticalLayout stackLayout = new VerticalLayout();
        stackLayout.setWidth(scrollView.getWidth());
        stackLayout.setHeight(scrollView.getHeight());
        addEntity(stackLayout);

        for (int i = 0; i < MAX_DAYS; i++) {
            int day = i + 1;
            if (hasDay(letter, String.valueOf(day))) {
                addDaySection(stackLayout, String.valueOf(day));
            }
        }

        return stackLayout;
    }

    private void addDaySection(VerticalLayout stackLayout, String day) {
        addDayTitle(stackLayout, day);
        addDayWords(stackLayout, day);

        // No line follows the last day that has a playable lesson. If days 1 to 6 all exist, only
        // day 6 gets no line.
        if (!isLastDay(letter, day)) {
            addDividingLine(stackLayout);
        }
    }

    /**
     * The board texture is picked by day number, for example "day2"; locked days are shown at half
     * alpha.
     */
    private void addDayTitle(VerticalLayout layout, String day) {
        SpriteEntity titleBoardEntity = new SpriteEntity(asset.getTextureRegion("day" + day));
        titleBoardEntity.setGravity(17);
        titleBoardEntity.setMargin(TITLE_SPACING);
        layout.addChild(titleBoardEntity);

        if (isDayLocked(letter, day)) {
            titleBoardEntity.setAlpha(0.5f);
        }
    }

    /**
     * One word entity is made per item for the day, each built and made touchable before being
     * laid out; its lock state follows the day's lock state.
     */
    private void addDayWords(VerticalLayout layout, String day) {
        List<JadeItemInfo> wordJadeInfoList = item.getItemsByDay(day);

        UiDialogWordcardWordEntity[] selectEntities = new UiDialogWordcardWordEntity[wordJadeInfoList.size()];
        for (int i = 0; i < selectEntities.length; i++) {
            JadeItemInfo jadeItemInfo = wordJadeInfoList.get(i);
            String wordName = jadeItemInfo.Attributes[UiDialogWordcardItem.INDEX_WORD];
            selectEntities[i] = new UiDialogWordcardWordEntity(asset.getTextureRegion("pictureboard"),wordName, isWordLocked(letter, day, wordName));
            selectEntities[i].buildContent();
            selectEntities[i].initTouch();
        }

        // All word entities of the day go into one table, with their count passed alongside.
        TableLayout tableLayout = new TableLayoutBuilder().build(Arrays.asList(selectEntities), selectEntities.length, 30f, 30f);
        tableLayout.setGravity(17);
        tableLayout.setMargin(TITLE_SPACING);
        layout.addChild(tableLayout);
    }

    private void addDividingLine(VerticalLayout stackLayout) {
        SpriteEntity lineEntity = new SpriteEntity(asset.getTextureRegion("dividingline"));
        lineEntity.setGravity(17);
        lineEntity.setMargin(TITLE_SPACING);
        stackLayout.addChild(lineEntity);
    }

    /**
     * The scene starts at scale 0 and grows to 1 over 0.25 seconds; the callback, fired when the
     * tween completes, reveals the letter, cancel button and scroll view.
     */
    private void playEnterAnimation() {
        sceneEntity.setVisibility(0);
        sceneEntity.setScale(0.0f);
        Tween sceneTween = Tween.to(sceneEntity, 7, 0.25f).target(1.0f).start(getTweenManager());
        sceneTween.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                showEntities();
            }
        });
    }

    private void showEntities() {
        letterEntity.setVisibility(0);
        cancelEntity.setVisibility(0);
        scrollView.setVisibility(0);
    }

    /**
     * Touch on cancel is turned off first so a second tap cannot start the animation again. The
     * scene then swells to 1.15 in 0.15 seconds and shrinks to 0 in 0.30, and the game closes
     * after those 0.45 seconds.
     */
    public void closeWithAnimation() {
        cancelEntity.setTouchable(false);
        letterEntity.setVisibility(1);
        cancelEntity.setVisibility(1);
        scrollView.setVisibility(1);

        Timeline timeline = Timeline.createSequence();
        timeline.push(Tween.to(sceneEntity, 7, 0.15f).target(1.15f));
        timeline.push(Tween.to(sceneEntity, 7, 0.30f).target(0.0f));
        timeline.start(getTweenManager());

        timeline.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                game.close();
            }
        });
    }

    /**
     * A day exists only if it parses as a number not above MAX_DAYS and the english module marks
     * letter plus day as playable; any exception, such as a non-numeric day, gives false.
     */
    private boolean hasDay(String letter, String day) {
        try {
            if (Integer.parseInt(day) <= MAX_DAYS) {
                StoreConfig storeConfig = (StoreConfig) GameManagers.moduleManager.getModule("english");
                if (storeConfig.isPlayableLesson(letter + day)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Skips forward over days with no playable lesson and calls the day last if the next candidate
     * is not playable. With days 1, 2 and 4 playable: day 2 moves past 3 to 4, which exists, so
     * not last; day 4 moves past 5 to 6, which does not, so last.
     */
    private boolean isLastDay(String letter, String day) {
        boolean isLast = false;
        try {
            int nextDay = Integer.parseInt(day) + 1;
            // Days with no playable lesson are skipped, as the list skips them.
            while (nextDay < MAX_DAYS && !hasDay(letter, String.valueOf(nextDay))) {
                nextDay++;
            }
            if (hasDay(letter, day) && !hasDay(letter, String.valueOf(nextDay))) {
                isLast = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLast;
    }

    /**
     * A day counts as locked unless the progress tracker reports its lesson id, letter plus day,
     * as unlocked.
     */
    private boolean isDayLocked(String letter, String day) {
        return !progress.isUnlocked(letter, letter + day);
    }

    /**
     * The word is ignored; every word shares its day's lock state.
     */
    private boolean isWordLocked(String letter, String day, String word) {
        return isDayLocked(letter, day);
    }
}
