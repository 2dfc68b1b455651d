/*
 * Builds and runs the outdoor map of one lesson: statues that show puzzle rewards, one waypoint
 * per game, a family game button, and the intro and start animations. init reads the lesson id
 * from the game and the progress count from saved data, then derives every entity's state from
 * that count and the LessonManager game list. That means the game's setArguments must have
 * selected the lesson first. start lights the next waypoint and, on a lesson's first visit, saves
 * the intro flag and launches the start map; onIdle hints at the same waypoint.
 */
package com.obmebex.lms.course.ui.map.outdoor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.effect.shake.ShakeEffect;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.audio.AudioListener;
import com.obmebex.gdx.audio.AudioTrack;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.gdx.util.ListShuffler;
import com.obmebex.lms.course.BaseEnglishGame;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.map.start.UiMapStartGame;
import com.obmebex.lms.course.stage.GameInfo;
import com.obmebex.lms.course.stage.LessonManager;
import com.obmebex.lms.course.ui.map.outdoor.entities.UiMapOutdoorStatue;
import com.obmebex.lms.course.ui.map.outdoor.entities.UiMapOutdoorWayPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 户外关卡
 */
public class UiMapOutdoorWorld extends BaseEnglishWorld {

    // 标准缩放比例
    public static final float WAY_POINT_SCALE = 1.5f;
    // 路径点半径
    public static final float WAY_POINT_RADIUS = 20;
    // 雕塑半径
    public static final float STATUE_RADIUS = 20;
    // 家庭游戏的关卡游戏数量
    public static final int FAMILY_GAME_ARG_COUNT = 3;

    /**
     * Z order for statues; waypoints use 3 and the family buttons 10, so statues sit between them.
     */
    public static final int STATUE_DEPTH = 5;

    /**
     * Number of "item" slots probed in init; statues can only be made for slots present in the
     * scene.
     */
    public static final int ITEM_SLOT_COUNT = 4;

    /**
     * The family button handler picks one of these by lesson number.
     */
    public static final String[] FAMILY_GAME_TYPES = {"family.click.drop", "family.select.shoot", "family.click.jump"};

    public ProgressData progressData;

    // 路灯动画
    public FrameAnimationEntity lightAnimation;

    // 游戏开始动画
    public SpineAnimationEntity startAnimation;

    public String currentLessonId;
    /**
     * Saved progress count for the lesson, used as the index of the first stage not yet passed.
     * Waypoints up to and including it are playable, and start and onIdle point at it.
     */
    public int unlockedStageIndex;

    // 拼图游戏的名称列表
    private List<String> puzzles;
    // 雕塑数量
    private int statueCount;
    // 雕塑实体列表
    public UiMapOutdoorStatue[] statues;
    // 路径点实体列表
    public UiMapOutdoorWayPoint[] wayPoints;

    public SpriteEntity introSprite;

    public SpriteEntity familyGameButton;
    public SpriteEntity familyGameButtonLock;

    public UiMapOutdoorWorld(JadeAsset jadeAsset) {
        super(jadeAsset);
    }

    @Override
    public void init() {
        super.init();
        currentLessonId = englishGame.getLessonId();
        progressData = UserDataManager.getInstance().getProgressData();
        unlockedStageIndex = progressData.getGameProgress(currentLessonId);
        // 雕塑数量应该从关卡州的雕塑位置数量决定
        statueCount = 0;
        // The statue count is the number of item slots 0 to 3 found in the scene, not the number
        // of puzzles.
        for (int i = 0; i < ITEM_SLOT_COUNT; i++) {
            if (findEntityAt("item", i) != null) {
                statueCount++;
            }
        }

        // Collects the first argument of each puzzle game, in game order; these names identify
        // statues, gifts and the family game's inputs.
        puzzles = new ArrayList<>();
        List<GameInfo> gameinfos = LessonManager.getInstance().getGameInfos();
        for (int i = 0; i < gameinfos.size(); i++) {
            GameInfo gameitem = gameinfos.get(i);
            // 目前只有拼图游戏是可以获得雕像的
            if (gameitem.getType().startsWith("object.puzzle")) {
                puzzles.add(gameitem.getArguments()[0]);
            }
        }


        // 播放开头动画
        startAnimation = (SpineAnimationEntity) findEntity("start");
        startAnimation.setAnimation("animation", true);

        // 创建雕塑
        statues = new UiMapOutdoorStatue[statueCount];
        // Statues are made only where a slot has a matching puzzle, so with 4 slots and 2 puzzles,
        // statues[2] and statues[3] stay null.
        for (int i = 0; i < statues.length; i++) {
            if (i < puzzles.size()) {
                statues[i] = new UiMapOutdoorStatue(findEntityAt("item", i).getPosition(), puzzles.get(i));
                statues[i].setZOrder(STATUE_DEPTH);
                addEntity(statues[i]);
            }
        }
        // 通关的数量作为顺序序号
        int index = 0;
        for (int i = 0; i < gameinfos.size(); i++) {
            GameInfo gameitem = gameinfos.get(i);
            // 目前只有拼图游戏是可以获得雕像的
            if (gameitem.getType().startsWith("object.puzzle")) {
                // Puzzle games before the unlocked index count as passed. Their statue shows the
                // item if the gift was collected and a box if not, while later puzzles show a
                // question mark.
                if (i < unlockedStageIndex) {
                    // 已通过的关卡按礼物收集状态设置雕塑
                    if (progressData.getGiftStatus(currentLessonId, puzzles.get(index))) {
                        // 收集过了
                        statues[index].setState(UiMapOutdoorStatue.REWARD_STATE_ITEM);
                    } else {
                        // 未收集礼品
                        statues[index].setState(UiMapOutdoorStatue.REWARD_STATE_BOX);
                    }
                    index += 1;
                } else {
                    statues[index].setState(UiMapOutdoorStatue.REWARD_STATE_QUESTION_MARK);
                }
            }
        }


        // 灯光动画
        lightAnimation = (FrameAnimationEntity) findEntity("light");
        lightAnimation.setFrameDuration(0.13f);
        // Here visibility 1 hides an entity and 0 shows it, as showItem's use makes plain; the
        // light stays hidden until start places it.
        lightAnimation.setVisibility(1);

        // 介绍
        introSprite = (SpriteEntity) findEntity("intro");
        introSprite.setVisibility(1);

        familyGameButton = (SpriteEntity) findEntity("family_game_button");
        familyGameButton.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                // The family game opens once lesson progress reaches 17, the same count at which
                // lesson tiles switch to stars, or at any time in debug builds.
                if (progressData.getGameProgress(currentLessonId) >= 17 || GdxConfig.DEBUG) {
                    // 获取本关卡的内容
                    String[] gameArguments = null;
                    String lessonId = englishGame.getArguments()[0];
                    // Only the single character after the letter is read as the lesson number, so
                    // "a3" gives "3".
                    String stageId = String.valueOf(lessonId.charAt(1));
                    // The family game always gets three puzzle names: exactly three are used as
                    // they are, more are cut to a random three by ListShuffler.pick, and fewer are
                    // padded with random puzzles from the previous lesson.
                    if (puzzles.size() == FAMILY_GAME_ARG_COUNT) {
                        // 3个
                        gameArguments = puzzles.toArray(new String[0]);
                    } else if (puzzles.size() > FAMILY_GAME_ARG_COUNT) {
                        // 大于3个
                        gameArguments = ListShuffler.pick(puzzles, FAMILY_GAME_ARG_COUNT).toArray(new String[0]);
                    } else {
                        // 小于3
                        List<String> specifiedGames = new ArrayList<>();
                        // For "a3" the previous lesson is "a2"; its puzzles are used whether or
                        // not they were passed.
                        List<GameInfo> previousStages = LessonManager.getInstance().getLessonGameInfos(String.valueOf(lessonId.charAt(0)) + (Integer.valueOf(stageId) - 1));
                        for (int i = 0; i < previousStages.size(); i++) {
                            GameInfo gameinfo = previousStages.get(i);
                            // 目前只有拼图游戏是可以获得雕像的
                            if (gameinfo.getType().startsWith("object.puzzle")) {
                                specifiedGames.add(gameinfo.getArguments()[0]);
                            }
                        }
                        // 回退关卡中取够3个出来，不管有没有通过
                        List<String> gameParams = new ArrayList<>(puzzles);
                        while (gameParams.size() < FAMILY_GAME_ARG_COUNT) {
                            gameParams.add(GdxUtil.pickRandom(specifiedGames));
                        }
                        gameArguments = gameParams.toArray(new String[0]);
                    }
                    // 按关卡序号循环选择家庭游戏类型
                    String gameType = FAMILY_GAME_TYPES[(Integer.valueOf(stageId) - 1) % 3];
                    // 个别关卡固定使用第三种家庭游戏
                    if (lessonId.equals("x5") || lessonId.equals("g5") || lessonId.equals("u1")) {
                        gameType = FAMILY_GAME_TYPES[2];
                    }

                    // The LessonManager creates the family game from its type, and the game
                    // receives the three puzzle names before launch.
                    JadeGame familyGame = LessonManager.getInstance().createGame(gameType);
                    familyGame.setArguments(gameArguments);
                    if (GameLauncher.getInstance() != null) {
                        GameLauncher.getInstance().launch(familyGame);
                    }
                }
            }
        });
        familyGameButton.setZOrder(10);

        familyGameButtonLock = (SpriteEntity) findEntity("family_game_button_lock");
        familyGameButtonLock.setZOrder(10);
        familyGameButtonLock.addTouchListener(new ClickListener() {
            @Override
            public void onClick(Entity entity) {
                playInstructions("i_a");
            }
        });

        // The lock sprite is shown while progress is below 17 outside debug builds and hidden
        // otherwise; tapping it plays the i_a instruction.
        if (progressData.getGameProgress(currentLessonId) < 17 && !GdxConfig.DEBUG) {
            familyGameButtonLock.setVisibility(0);
        } else {
            familyGameButtonLock.setVisibility(1);
        }

        // 初始化路径点
        gameinfos = LessonManager.getInstance().getGameInfos();
        // One waypoint per game, each wrapping the scene's "way" entity at the same index, so the
        // scene needs as many way entries as the lesson has games.
        wayPoints = new UiMapOutdoorWayPoint[gameinfos.size()];
        for (int i = 0; i < wayPoints.length; i++) {
            wayPoints[i] = new UiMapOutdoorWayPoint((SpriteEntity) findEntityAt("way", i));
            wayPoints[i].setZOrder(3);
            // A waypoint gets its icon art and is unlocked only if its game type is available and
            // it sits at or before the unlocked index, or in debug builds. With unlockedStageIndex
            // 2, waypoints 0 to 2 are open and later ones are grey at half alpha.
            if (LessonManager.getInstance().isGameAvailable(gameinfos.get(i).getType())) {
                if (i <= unlockedStageIndex || GdxConfig.DEBUG) {
                    TextureRegion background = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_" + LessonManager.getInstance().getGameInfos().get(i).getIcon());
                    TextureRegion backgroundPressed = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_" + LessonManager.getInstance().getGameInfos().get(i).getIcon() + "_hot");
                    wayPoints[i].setBackgrounds(background, backgroundPressed);
                    wayPoints[i].setUnlocked(true);
                    wayPoints[i].setAlpha(1.0f);
                } else {
                    TextureRegion background = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_gray");
                    TextureRegion backgroundPressed = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_gray_hot");
                    wayPoints[i].setBackgrounds(background, backgroundPressed);
                    wayPoints[i].setUnlocked(false);
                    wayPoints[i].setAlpha(0.5f);
                }
            } else {
                TextureRegion background = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_gray");
                TextureRegion backgroundPressed = englishAsset.getAtlasRegion(englishAsset.getDirectory() + "/static.txt", "way_gray_hot");
                wayPoints[i].setBackgrounds(background, backgroundPressed);
                wayPoints[i].setUnlocked(false);
                wayPoints[i].setAlpha(0.5f);
            }

            // The index stored as user data lets the shared click listener find the waypoint's
            // game.
            wayPoints[i].setUserData(i);
            wayPoints[i].setHitRadius(WAY_POINT_RADIUS);
            wayPoints[i].addTouchListener(new ClickListener() {
                @Override
                public void onClick(Entity entity) {
                    if (((UiMapOutdoorWayPoint) entity).isUnlocked()) {
                        // 关卡解锁，可以游戏
                        hideHint();
                        stopIdleTimer();

                        int id = (Integer) entity.getUserData();
                        // A game that the LessonManager marks as locked shakes the waypoint and
                        // restarts the idle timer instead of launching.
                        if (LessonManager.getInstance().getGameInfos().get(id).isLocked()) {
                            entity.addEffect(new ShakeEffect(0, 10).setRepeatCount(1).setDuration(0.25f));
                            startIdleTimer();
                        } else {
                            lightAnimation.setVisibility(1);

                            ((UiMapOutdoorWayPoint) entity).setPressed(true);
                            LessonManager.getInstance().setStageIndex(id);
                            // setStageIndex must come before getStageGame so the manager returns
                            // the game of the tapped stage.
                            BaseEnglishGame<?, ?> englishGame = LessonManager.getInstance().getStageGame();
                            if (englishGame != null) {
                                GameLauncher.getInstance().launch(englishGame);
                                playSound("enter_1");
                            }
                        }
                    } else {
                        // 关卡未解锁
                        playInstructions("i_a");
                    }
                }
            });
        }

        completeInit();
    }

    @Override
    public void start() {
        if (isFirstStart()) {
            // The guard covers a lesson with every stage passed, where the index equals the
            // waypoint count and no light is placed.
            if (unlockedStageIndex < wayPoints.length) {
                SpriteEntity lightStage = wayPoints[unlockedStageIndex];
                lightAnimation.setPlayMode(Animation.PlayMode.LOOP);
                lightAnimation.setCenterX(lightStage.getCenterX());
                lightAnimation.setCenterY(lightStage.getCenterY());
                lightAnimation.setVisibility(0);
                lightAnimation.setPaused(false);
                lightAnimation.play();
            }
            startAnimation.play();

            startIdleTimer();
        }
        // The intro plays the first time a lesson's map opens; the map shows again once it ends.
        if (!progressData.getIntroStatus(currentLessonId)) {
            progressData.setIntroStatus(currentLessonId, true);
            // Progress is saved before the launch, so the flag is already stored when the start
            // map takes over.
            UserDataManager.getInstance().saveProgressData();
            GameLauncher.getInstance().launch(UiMapStartGame.getInstance());
        }
    }

    @Override
    public void onBack() {
        // Back leaves this map by exiting its game.
        englishGame.exit();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Shows a statue's item in the intro panel and says its name; the panel hides again once the
     * name has been said.
     */
    public void showItem(String name) {
        introSprite.setTextureRegion(englishAsset.getTextureRegion(englishAsset.getDirectory() + "/" + name + ".png"));
        introSprite.setVisibility(0);
        playInstruction(name, new AudioListener() {
            @Override
            public void onComplete(AudioTrack track) {
                introSprite.setVisibility(1);
            }
        });
    }

    @Override
    public void onIdle() {
        // Same bounds check as start, since a fully passed lesson has no next waypoint to hint at.
        if (unlockedStageIndex < wayPoints.length) {
            showClickHint(wayPoints[unlockedStageIndex].getCenterPosition());
        }
    }
}
