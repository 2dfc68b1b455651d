package com.obmebex.lms.course.object.guess;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared steps of the guess game tests: a stage of lesson a2 launched as its way point's tap does,
 * a choice picked up by a finger, and the stage's saved result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GuessStage {

    protected AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** Starts the app, launches stage {@code index} of a2 on the game thread and waits for its world. */
    protected <W extends JadeWorld> W launch(int index) {
        app = AppRunner.start();
        return app.launchStage("a2", index);
    }

    /** Drags a choice from its centre upwards. */
    protected void pickUp(Entity choice) {
        Vector2 at = app.onGame(choice::getCenterPosition);
        app.drag(at.x, at.y, at.x, at.y + 100);
    }

    /** Waits for the finish dialog and the stage saved as passed; gives the saved score. */
    protected int savedScore(int index) {
        LetterStages.waitForFinishDialog(app);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a2") == index + 1);
        return progress.getStageScore("a2", String.valueOf(index));
    }
}
