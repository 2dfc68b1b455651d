/*
 * Plays the tool-hanging stage (stage 6 of lesson a1) with small upward drags. Each drag sends a
 * tool to the next hanger. The first test hangs all six tools, then checks each hanger's level,
 * the saved progress, that every tool's sound file was requested from the stub server, and the
 * score. The second test drags the same tool twice and checks that it claims only one hanger, then
 * lowers the idle thresholds to see the hint.
 */
package com.obmebex.lms.course.tool.collect.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.tool.collect.garage.entity.ToolCollectGarageEntity;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolCollectGarageTest {

    private AppRunner app;
    private ToolCollectGarageWorld world;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void sixToolsDraggedFillTheHangersAndSaveTheStage() {
        launch();
        for (int i = 0; i < 6; i++) {
            ToolCollectGarageEntity tool = world.tools[i];
            drag(tool);
            // A hung tool ends at status 4 with visibility 1.
            app.waitUntil(() -> tool.getStatus() == 4 && tool.getVisibility() == 1);
            // Hanger i reaches level 2 once its tool arrives.
            assertEquals(2, world.hangers[i].getLevel());
        }
        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // Progress 7 is stage 6 + 1, so the stage counts as completed.
        app.waitUntil(() -> progress.getGameProgress("a1") == 7);
        assertEquals(6, world.hangerIndex);
        // Each hung tool says its own sound, in turn.
        for (int i = 0; i < 6; i++) {
            // Each sound_i path must appear among the requests the stub server recorded.
            assertTrue(AppRunner.server().getRequests().contains("/english/tool/collect/garage/voice/sound_" + i + ".mp3"));
        }
        assertEquals(100, progress.getStageScore("a1", "6"));
    }

    @Test
    public void aToolCaughtOnItsWayTakesNoSecondHangerAndIdleHintsTheNext() {
        launch();
        ToolCollectGarageEntity tool = world.tools[0];
        drag(tool);
        // The second drag starts while the tool is still flying to its hanger.
        drag(tool);
        app.waitUntil(() -> tool.getStatus() == 4);
        // Only one hanger was taken: hangerIndex is 1, and hanger 1 sits at level 1, waiting for
        // the next tool.
        assertEquals(1, world.hangerIndex);
        assertEquals(1, world.hangers[1].getLevel());

        app.onGame(() -> {
            // The thresholds are lowered so the hint shows within the wait timeout.
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
    }

    /** Touches a tool, moves it up a little and lets it go. */
    private void drag(ToolCollectGarageEntity tool) {
        Vector2 at = app.onGame(tool::getCenterPosition);
        app.touch(0, at.x, at.y);
        // The tool is moved 80 units up and released at the same point, so the release happens
        // where the move ended.
        app.touch(1, at.x, at.y + 80);
        app.touch(2, at.x, at.y + 80);
    }

    private void launch() {
        app = AppRunner.start();
        world = LetterStages.launch(app, 6);
    }

}
