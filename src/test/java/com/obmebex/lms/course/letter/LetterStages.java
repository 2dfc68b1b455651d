package com.obmebex.lms.course.letter;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameManager;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.ui.dialog.finish.UiDialogFinishGame;
import com.obmebex.lms.english.android.AppRunner;

/**
 * Shared steps of the letter game tests: a stage of lesson a1 launched as its way point's tap does,
 * drags between entity centres, the finish dialog, and the idle hint.
 */
public final class LetterStages {

    private LetterStages() {
    }

    /** Launches stage {@code index} of a1 on the game thread and waits for its world. */
    public static <W extends JadeWorld> W launch(AppRunner app, int index) {
        return app.launchStage("a1", index);
    }

    public static void drag(AppRunner app, Vector2 from, Vector2 to) {
        app.drag(from.x, from.y, to.x, to.y);
    }

    /** Waits until the stage has ended and the finish dialog is shown. */
    public static void waitForFinishDialog(AppRunner app) {
        app.waitUntil(() -> GameManager.getInstance().getGames().contains(UiDialogFinishGame.getInstance()));
    }

    /** Makes the world give its idle hint soon, then waits until the hint shows; gives where it is. */
    public static Vector2 idleHint(AppRunner app, BaseEnglishWorld world) {
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        return app.onGame(() -> world.hintEntity.getPosition());
    }
}
