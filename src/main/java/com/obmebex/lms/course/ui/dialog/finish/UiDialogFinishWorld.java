/*
 * Runs the end-of-activity result screen. enter plays a cheer and the ribbon, then after a delay
 * of 1 calls showResults. That method bounces the hidden result panel down into place. When the
 * bounce completes, it fades in a dark overlay and scores the current game from its world's
 * correct and incorrect weights. It then plays one star per point of the star count and stores the
 * score if it beats the best. Last, it reveals the buttons. The buttons stay untouchable until
 * their fade-in timeline completes, and draw uses the shared fade value to dim everything behind
 * the dialog.
 */
package com.obmebex.lms.course.ui.dialog.finish;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.manager.GameManagers;
import com.obmebex.gdx.touch.click.ClickListener;
import com.obmebex.gdx.animation.motion.BounceMotion;
import com.obmebex.gdx.tween.motion.Motion;
import com.obmebex.gdx.tween.value.FloatValue;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;
import com.obmebex.lms.course.BaseEnglishGame;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.ScoreCalculator;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.stage.LessonManager;

public class UiDialogFinishWorld extends DialogWorld {

    /**
     * Final opacity of the dimming overlay that draw paints.
     */
    public static final float OVERLAY_ALPHA = 0.6f;
    public static final float DEFAULT_SCALE = 1.0f;
    public static final float MAX_SCALE = 1.0f;

    // 星星
    public SpineAnimationEntity[] stars;

    // 羊羊
    public SpineAnimationEntity mascot;

    // 绸带
    public SpineAnimationEntity ribbonAnimation;

    // 再玩一次
    public ButtonEntity againButton;

    // 回到课程地图
    public ButtonEntity mapButton;

    // 下一活动
    public ButtonEntity nextButton;

    public EntitySet resultPanel;

    /**
     * Overlay opacity read by draw. It starts at 0 in enter, which keeps the overlay off until the
     * fade tween raises it.
     */
    public FloatValue fade;

    public float elapsedTime;

    public UiDialogFinishWorld(JadeAsset asset) {
        super(asset, GdxConfig.width, GdxConfig.height);
    }

    @Override
    public void init() {
        super.init();

        loadSound("button_2");
        loadSound("star_5");

        // 地图
        mapButton = (ButtonEntity) findEntity("button_map");
        // All three buttons start transparent and untouchable; showResults enables them only after
        // they fade in.
        mapButton.setAlpha(0);
        mapButton.setTouchable(false);
        mapButton.addTouchListener(new ClickListener() {

            @Override
            public void onClick(Entity entity) {
                playSound("button_2");
                game.close();
                // 返回游戏列表
                GameManager.getInstance().showGameList();
            }

        });

        // 再一次
        againButton = (ButtonEntity) findEntity("button_again");
        againButton.setAlpha(0);
        againButton.setTouchable(false);
        againButton.addTouchListener(new ClickListener() {

            @Override
            public void onClick(Entity entity) {
                playSound("button_2");
                game.close();
                // 再次播放
                if (GameManager.getInstance().getCurrentGame() != null) {
                    GameManager.getInstance().getCurrentGame().restart();
                }
            }

        });

        // 下一个
        nextButton = (ButtonEntity) findEntity("button_next");
        nextButton.setAlpha(0);
        nextButton.setTouchable(false);
        nextButton.addTouchListener(new ClickListener() {

            @Override
            public void onClick(Entity entity) {
                playSound("button_2");
                game.close();
                // 玩下一个
                GameManager.getInstance().startGame(LessonManager.getInstance().getNextGame());
            }

        });

        stars = new SpineAnimationEntity[]{(SpineAnimationEntity) findEntity("star_a"),
                (SpineAnimationEntity) findEntity("star_b"),
                (SpineAnimationEntity) findEntity("star_c")};

        mascot = (SpineAnimationEntity) findEntity("yangyang");
        ribbonAnimation = (SpineAnimationEntity) findEntity("ribbon");
        // Places the ribbon at the vertical centre of this world.
        ribbonAnimation.setY(getCenterY());

        // hide all entities until intro animation is finished
        resultPanel = new EntitySet(
                findEntity("board"),
                findEntity("finish"),
                mascot,
                mapButton,
                againButton,
                nextButton);

        for (int i = 0; i < stars.length; i++) {
            resultPanel.add(stars[i]);
        }

        resultPanel.setVisibility(1);
    }

    @Override
    public void enter() {
        // Recreated on each enter, so each showing of the dialog starts undimmed.
        fade = new FloatValue(0.0f);
        playAudio(asset.getAudio(asset.directory + "/instruction/yay.ogg"));
        ribbonAnimation.setAnimation("animation", false);
        ribbonAnimation.play();
        // Panel reveal waits 1 after the ribbon starts.
        schedule(new Timer.Task() {

            @Override
            public void run() {
                showResults();
            }

        }, 1);
    }

    private void showResults() {
        resultPanel.setVisibility(0);

        // Starts one panel height above the screen's top (y = 0), e.g. height 400 and y 100 gives start -400 and a
        // 500 travel distance.
        float startY = -1 * resultPanel.getHeight();
        float endY = resultPanel.getY();
        resultPanel.setY(startY);

        // Bounces the panel by the full travel distance over 0.75.
        Motion intro = new BounceMotion(
                endY - startY,
                30,
                0.15f).setDuration(0.75f);

        BaseTween<?> completeSlideTween = resultPanel.addEffect(intro);

        // With the tween engine's default trigger, this runs once the slide completes.
        completeSlideTween.setCallback(new TweenCallback() {

            @Override
            public void onEvent(int arg0, BaseTween<?> arg1) {

                // 背景淡入
                Tween.to(fade, 1, 1)
                        .target(OVERLAY_ALPHA)
                        .start(getTweenManager());

                // Assumes the current game is a BaseEnglishGame. A null game skips scoring, stars
                // and the button reveal.
                BaseEnglishGame<?, ?> game = (BaseEnglishGame<?, ?>) GameManager.getInstance().getCurrentGame();
                if (game != null) {
                    BaseEnglishWorld world = game.getWorld();

                    // 正确、错误次数
                    float correct = world.getCorrectWeight();
                    float incorrect = world.getIncorrectWeight();

                    float score = ScoreCalculator.calculatePercentage(correct, incorrect);
                    int numStars = ScoreCalculator.getStars(score);
                    float intervalTime = 0.5f;

                    // Staggers the stars by 0.5: with 3 stars they start at 0, 0.5 and 1.0. Stars
                    // beyond the count stay still.
                    for (int i = 0; i < numStars; i++) {
                        stars[i].setAnimation("animation", false);
                        stars[i].setDelay(i * intervalTime);
                        stars[i].play();
                    }

                    // 播放音效
                    scheduleRepeating(new Timer.Task() {

                        @Override
                        public void run() {
                            playSound("star_5");
                        }

                    }, 0.25f, intervalTime, numStars - 1);

                    ProgressData progressData = UserDataManager.getInstance().getProgressData();

                    String lessonId = game.getLessonId();
                    String stageId = String.valueOf(game.getActivityIndex());
                    int highestStageScore = progressData.getStageScore(lessonId, stageId);
                    // 只有大于历史最高分时才更新得分
                    if ((int) score > highestStageScore) {
                        progressData.setStageScore(
                                game.getLessonId(),
                                stageId,
                                (int) score);
                    }

                    UserDataManager.getInstance().saveProgressData();

                    // 延迟一会执行，保证星星播放完成
                    schedule(new Timer.Task() {

                        @Override
                        public void run() {
                            // Shows next only when the lesson has another game and the product id
                            // does not start with "family".
                            if (LessonManager.getInstance().hasNextGame()
                                    && !GameManagers.appInfo.getProduct().getId().startsWith("family")) {
                                nextButton.setVisibility(0);
                            } else {
                                nextButton.setVisibility(1);
                            }

                            // Fades the three buttons in parallel over 0.2 after a 0.2 delay.
                            // Touch is enabled only in the completion callback, so buttons can't
                            // be tapped while they are still fading.
                            Timeline intro = Timeline.createParallel();
                            intro.push(Tween.to(mapButton, 8, 0.2f).target(1.0f));
                            intro.push(Tween.to(againButton, 8, 0.2f).target(1.0f));
                            intro.push(Tween.to(nextButton, 8, 0.2f).target(1.0f));

                            intro
                                    .delay(0.2f)
                                    .start(getTweenManager());

                            intro.setCallback(new TweenCallback() {

                                @Override
                                public void onEvent(int arg0, BaseTween<?> arg1) {
                                    mapButton.setTouchable(true);
                                    againButton.setTouchable(true);
                                    nextButton.setTouchable(true);
                                }

                            });
                            ready();
                        }

                    }, 0.25f + intervalTime * (numStars - 1));
                }
            }

        });
    }

    @Override
    public void draw(Batch batch) {
        // dim the background behind the dialog
        if (fade.value > 0) {
            batch.end();

            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            ShapeRenderer shapeRenderer = getShapeRenderer();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(new Color(0, 0, 0, fade.value));
            shapeRenderer.rect(0, 0, getWidth(), getHeight());
            shapeRenderer.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);

            batch.begin();
        }

        super.draw(batch);
    }

}
