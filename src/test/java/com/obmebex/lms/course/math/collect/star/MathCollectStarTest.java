/*
 * Plays the first stage of lesson a2, where stars are dragged into a jar. One test drops all five
 * stars in order, checking that each drop shows one more box and raises the jar level, then checks
 * the saved progress and a full score. The other checks that a star already in the jar counts once
 * and that the idle hint then points at the next star.
 */
package com.obmebex.lms.course.math.collect.star;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.math.collect.star.entity.MathCollectStarEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathCollectStarTest {

    /**
     * Created by launch inside each test.
     */
    private AppRunner app;

    @After
    public void stopApp() {
        // Skips stopping when a test failed before launch set the field.
        if (app != null) {
            app.stop();
        }
    }

    /** Opens stage 1 of lesson a2 as the map's way point does. */
    private MathCollectStarWorld launch() {
        app = AppRunner.start();
        // Stage indexes start at 0, so this is the first stage of a2.
        return app.launchStage("a2", 0);
    }

    /** Drags star i from where it lies into the jar mouth. */
    private void dropStar(MathCollectStarWorld world, int i) {
        Vector2 at = app.onGame(() -> world.stars[i].getCenterPosition());
        // The drop x is 616 plus the world's centre offset, so it follows how the world is laid
        // out; y is the jar mouth height from the entity class.
        app.drag(at.x, at.y, 616 + world.getCenterOffset(), MathCollectStarEntity.JAR_MOUTH_Y);
    }

    @Test
    public void everyStarDraggedIntoTheJarShowsABoxAndTheLastEndsTheStage() {
        MathCollectStarWorld world = launch();
        assertEquals(5, world.totalCount);
        for (int i = 0; i < world.totalCount; i++) {
            dropStar(world, i);
            final int count = i + 1;
            // Waits on the sum of currentIndex and itemCount; after the fifth star it is 5, and
            // currentIndex alone is checked to be 5 at the end.
            app.waitUntil(() -> world.currentIndex + world.itemCount == count);
            // Box count - 1 is the one this drop should have shown; visibility 0 means shown.
            assertEquals(0, (int) app.onGame(() -> world.itemEntities[count - 1].getVisibility()));
            assertEquals(count, (int) app.onGame(() -> world.jar.getLevel()));
        }

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        // The end of this stage is detected by the a2 progress becoming 1, not by the finish
        // dialog.
        app.waitUntil(() -> progress.getGameProgress("a2") == 1);
        assertEquals(5, (int) app.onGame(() -> world.currentIndex));
        // No drop is wrong here, so the stage scores full marks.
        assertEquals(100, progress.getStageScore("a2", "0"));
    }

    @Test
    public void aFlownStarCountsOnceAndAnIdlePlayerIsShownTheNextStar() {
        MathCollectStarWorld world = launch();
        dropStar(world, 0);
        app.waitUntil(() -> world.currentIndex == 1);
        // Visibility 0 means the jar is shown once the first star is in.
        assertEquals(0, (int) app.onGame(() -> world.jar.getVisibility()));

        // Touching the faded star again where it came to rest in the jar counts nothing more.
        Vector2 rest = app.onGame(() -> world.stars[0].getCenterPosition());
        // A short 10-unit drag starting on the resting star.
        app.drag(rest.x, rest.y, rest.x + 10, rest.y);
        // An empty game-thread call makes sure the injected drag has been handled before the
        // counts are read.
        app.onGame(() -> true);
        assertEquals(1, (int) app.onGame(() -> world.currentIndex + world.itemCount));
        // The second box stays hidden (visibility 1), so the repeat touch added none.
        assertEquals(1, (int) app.onGame(() -> world.itemEntities[1].getVisibility()));

        // Both thresholds are lowered to 0.2 so the hint appears quickly.
        app.onGame(() -> {
            world.setIdleThreshold(0.2f);
            world.setHintThreshold(0.2f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        // The hint sits exactly on star 1, the first star not yet dropped.
        assertEquals(app.onGame(() -> world.stars[1].getCenterPosition()), app.onGame(() -> world.hintEntity.getPosition()));
    }
}
