/*
 * Base for English course games: when a game finishes it records a stage score, advances lesson
 * progress and shows the finish dialog. The caller sets lessonId and activityIndex, which key the
 * stored score and progress in ProgressData. submitScore turns the world's correct and incorrect
 * weights into a percentage and passes it to finish; the listener installed in the constructor
 * uses a Number response as the score.
 */
package com.obmebex.lms.course;

import com.badlogic.gdx.utils.TimeUtils;
import com.obmebex.gdx.game.BaseGame;
import com.obmebex.gdx.game.GameFinishListener;
import com.obmebex.lib.gdx.core.rad.RadGame;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.ScoreCalculator;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;

/**
 * JADE 游戏基础类
 * 
 */
public abstract class BaseEnglishGame<U extends BaseEnglishWorld, V extends BaseEnglishAsset> extends RadGame<U, V> {

    /**
     * 进一步积分的最小时间间隔
     */
    public static final long MIN_SCORE_INTERVAL_MS = 5000L;

    /**
     * 上次记分时间
     */
    private long lastScoreTime;

    /**
     * 课程ID
     */
    private String lessonId;

    /** 游戏索引 */
    private int activityIndex;

    public BaseEnglishGame() {
        setMode(1);

        setFinishListener(new GameFinishListener() {

            @Override
            public void onFinish(BaseGame game, Object response) {
                // A finish arriving within 5000 ms of the last recorded one is ignored entirely,
                // with no score, save or dialog; lastScoreTime starts at 0, so the first finish
                // always passes.
                if (TimeUtils.timeSinceMillis(lastScoreTime) > MIN_SCORE_INTERVAL_MS) {
                    lastScoreTime = TimeUtils.millis();

                    ProgressData progressData = UserDataManager.getInstance().getProgressData();
                    // A non-numeric or null response scores 100; a Number such as 87.6 is
                    // truncated to 87.
                    int stageScore = response instanceof Number ? ((Number) response).intValue() : 100;
                    progressData.setStageScore(lessonId, String.valueOf(activityIndex), stageScore);

                    int gameProgress = progressData.getGameProgress(lessonId);
                    // Progress only grows: with activityIndex 3 and stored progress 2 it becomes
                    // 4, while stored progress 6 stays 6.
                    if (activityIndex + 1 > gameProgress) {
                        // 设置下次解锁的课程
                        gameProgress = activityIndex + 1;

                        // 计算下一课程编号（结果未被使用）
                        if (gameProgress >= 17) {
                            String prefix = lessonId.substring(0, 1);
                            int index = Integer.parseInt(lessonId.substring(1));

                            if (index < 6) {
                                index += 1;
                            } else {
                                prefix = String.valueOf((char) (prefix.charAt(0) + 1));
                            }
                        }
                    }
                    // Progress is written back and saved before the finish dialog appears.
                    progressData.setGameProgress(lessonId, gameProgress);
                    UserDataManager.getInstance().saveProgressData();
                    UserDataManager.getInstance().register();

                    UiDialogFinishGame.getInstance().show();
                }
            }
        });
    }

    @Override
    public String getCourseName() {
        return "english";
    }

    public int getActivityIndex() {
        return activityIndex;
    }

    public void setActivityIndex(int activityIndex) {
        this.activityIndex = activityIndex;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * 根据正确和错误权重计算积分
     */
    @Override
    public void submitScore() {

        // Calls super.finish directly with the percentage; for example correct weight 3 and
        // incorrect weight 1 are passed to ScoreCalculator.calculatePercentage as (3, 1).
        super.finish(ScoreCalculator.calculatePercentage(getWorld().getCorrectWeight(), getWorld().getIncorrectWeight()));
    }
}
