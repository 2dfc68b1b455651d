package com.obmebex.lms.course.stage;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.AppConfig;
import com.obmebex.lms.course.BaseEnglishGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The current lesson and stage. A lesson's stages come from its lesson table
 * ({@code <course>/lesson/<lesson id>.json}); a stage's game is the game class of its type's
 * package, e.g. type "animal.find.post" is {@code animal.find.post.AnimalFindPostGame}.
 */
public class LessonManager {

    private static LessonManager instance;

    private String lessonId;
    private int stageIndex;

    public static LessonManager getInstance() {
        if (instance == null) {
            instance = new LessonManager();
        }
        return instance;
    }

    public void setLesson(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    /** The stages of the current lesson. */
    public List<GameInfo> getGameInfos() {
        return getLessonGameInfos(lessonId);
    }

    /** The stages of a lesson; none when it has no table. */
    public List<GameInfo> getLessonGameInfos(String lessonId) {
        FileHandle table = AssetLoaderConfig.resolve(AppConfig.courseId + "/lesson/" + lessonId + ".json");
        if (!table.exists()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(new Json().fromJson(GameInfo[].class, table)));
    }

    /** The types of the current lesson's stages, in order. */
    public String[] getGameTypes() {
        List<GameInfo> infos = getGameInfos();
        String[] types = new String[infos.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = infos.get(i).getType();
        }
        return types;
    }

    /** Whether the app has a game for a type. */
    public boolean isGameAvailable(String type) {
        return gameClass(type) != null;
    }

    /** The game of a type, or null when the app has none. */
    public JadeGame createGame(String type) {
        Class<?> gameClass = gameClass(type);
        if (gameClass == null) {
            return null;
        }
        try {
            return (JadeGame) gameClass.getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the game of " + type, e);
        }
    }

    /** The current stage's game, set up with its lesson, stage and arguments; null when it has none. */
    public BaseEnglishGame<?, ?> getStageGame() {
        List<GameInfo> infos = getGameInfos();
        if (stageIndex < 0 || stageIndex >= infos.size()) {
            return null;
        }
        GameInfo info = infos.get(stageIndex);
        BaseEnglishGame<?, ?> game = (BaseEnglishGame<?, ?>) createGame(info.getType());
        if (game != null) {
            game.setLessonId(lessonId);
            game.setActivityIndex(stageIndex);
            game.setArguments(info.getArguments());
        }
        return game;
    }

    /** Whether a later stage of the lesson has a game. */
    public boolean hasNextGame() {
        return nextStageIndex() >= 0;
    }

    /** Moves on to the next stage that has a game and gives its game. */
    public BaseEnglishGame<?, ?> getNextGame() {
        stageIndex = nextStageIndex();
        return getStageGame();
    }

    private int nextStageIndex() {
        List<GameInfo> infos = getGameInfos();
        for (int i = stageIndex + 1; i < infos.size(); i++) {
            if (isGameAvailable(infos.get(i).getType())) {
                return i;
            }
        }
        return -1;
    }

    private static Class<?> gameClass(String type) {
        if (type == null) {
            return null;
        }
        StringBuilder name = new StringBuilder();
        for (String part : type.split("\\.")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            Class<?> gameClass = Class.forName("com.obmebex.lms.course." + type + "." + name + "Game");
            return BaseEnglishGame.class.isAssignableFrom(gameClass) ? gameClass : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
