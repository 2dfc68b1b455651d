/*
 * Entry game for a lesson's outdoor map, reached through a singleton that is only weakly held.
 * setArguments takes the lesson id and points the LessonManager at that lesson's first stage. It
 * then passes the base class the lesson id, its first letter and the lesson's game types, with
 * each unavailable type replaced by "placeholder".
 */
package com.obmebex.lms.course.ui.map.outdoor;

import com.obmebex.lms.course.BaseEnglishGame;
import com.obmebex.lms.course.stage.LessonManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UiMapOutdoorGame extends BaseEnglishGame<UiMapOutdoorWorld, UiMapOutdoorAsset> {

    private static WeakReference<UiMapOutdoorGame> instanceRef;

    public static UiMapOutdoorGame getInstance() {
        // The weak reference lets an unused instance be collected; the next call then builds a
        // fresh one.
        UiMapOutdoorGame instance = instanceRef == null ? null : instanceRef.get();
        if (instance == null) {
            instance = new UiMapOutdoorGame();
            instanceRef = new WeakReference<>(instance);
        }
        return instance;
    }

    public UiMapOutdoorGame() {
        setActivityIndex(0);
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

    @Override
    public void setArguments(String... arguments) {
        setLessonId(arguments[0]);
        LessonManager.getInstance().setLesson(getLessonId());
        LessonManager.getInstance().setStageIndex(0);

        // 不可用的游戏类型用 placeholder 代替
        String[] gamePool = Arrays.copyOf(LessonManager.getInstance().getGameTypes(), LessonManager.getInstance().getGameTypes().length);
        for (int i = 0; i < gamePool.length; i++) {
            if (!LessonManager.getInstance().isGameAvailable(gamePool[i])) {
                gamePool[i] = "placeholder";
            }
        }
        List<String> gameParams = new ArrayList<>();
        gameParams.add(arguments[0]);
        // For "a1" the list becomes "a1", "a", followed by one entry per game type.
        gameParams.add(arguments[0].substring(0, 1));
        for (int i = 0; i < gamePool.length; i++) {
            gameParams.add(gamePool[i]);
        }
        super.setArguments(gameParams.toArray(new String[0]));
    }
}
