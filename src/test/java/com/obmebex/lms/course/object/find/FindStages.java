package com.obmebex.lms.course.object.find;

import static org.junit.Assert.assertEquals;

import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;

/**
 * Base of the object.find game tests: the app started, a stage of lesson a2 launched as its way
 * point's tap does, and the stage's saved result once the finish dialog shows.
 */
public abstract class FindStages {

    protected AppRunner app;

    @After
    public void stopApp() {
        app.stop();
    }

    /** Starts the app, launches stage {@code index} of a2 on the game thread and waits for its world. */
    protected <W extends JadeWorld> W launch(int index) {
        app = AppRunner.start();
        return app.launchStage("a2", index);
    }

    /** Waits for the finish dialog; stage {@code index} is passed and scored {@code score}. */
    protected void assertFinished(int index, int score) {
        LetterStages.waitForFinishDialog(app);
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        assertEquals(index + 1, progress.getGameProgress("a2"));
        assertEquals(score, progress.getStageScore("a2", String.valueOf(index)));
    }
}
