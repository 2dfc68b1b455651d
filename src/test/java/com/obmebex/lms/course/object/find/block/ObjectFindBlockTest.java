package com.obmebex.lms.course.object.find.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.assets.AssetLoaderConfig;
import com.obmebex.lms.course.data.ProgressData;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.object.find.block.entity.ObjectFindBlockEntity;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ObjectFindBlockTest {

    private AppRunner app;

    @After
    public void stopApp() {
        if (app != null) {
            app.stop();
        }
    }

    /** The blocks of the grid, row by row. */
    private List<ObjectFindBlockEntity> grid(ObjectFindBlockWorld world) {
        return app.onGame(() -> Arrays.stream(world.blocks).flatMap(Arrays::stream).collect(Collectors.toList()));
    }

    /** The first block holding an apple, or one holding neither an apple nor a green one. */
    private ObjectFindBlockEntity block(ObjectFindBlockWorld world, boolean apple) {
        return grid(world).stream().filter(block -> apple ? block.getItemData().Name.equals("apple")
                : !block.getItemData().Name.contains("apple")).findFirst().get();
    }

    private void tap(ObjectFindBlockEntity block) {
        Vector2 centre = app.onGame(block::getCenterPosition);
        app.tap(centre.x, centre.y);
    }

    @Test
    public void sixApplesFoundEndTheStageAndAnotherBlockIsAMiss() {
        app = AppRunner.start();
        ObjectFindBlockWorld world = app.launchStage("a2", 6);

        // An idle player is shown a block holding an apple.
        app.onGame(() -> {
            world.setIdleThreshold(0.3f);
            world.setHintThreshold(0.3f);
            return null;
        });
        app.waitUntil(() -> world.hintEntity.getVisibility() == 0);
        Vector2 hint = app.onGame(() -> world.hintEntity.getPosition());
        assertTrue(grid(world).stream().anyMatch(block -> block.getCenterPosition().epsilonEquals(hint, 1)
                && block.getItemData().Name.equals("apple")));

        // Another item is a miss: it shakes, stays in the grid and counts nothing.
        ObjectFindBlockEntity other = block(world, false);
        tap(other);
        app.waitUntil(() -> world.getIncorrectWeight() == 1 && other.isTouchable());
        assertTrue(grid(world).contains(other));
        assertEquals(0, (int) app.onGame(() -> world.foundCount));
        // The miss says one of the feedback voices, which the device now holds.
        assertTrue(AssetLoaderConfig.local("english/voice/instruction/no_no.ogg").exists());
        // The answer is spoken from its sound, not from its picture of the same name.
        assertEquals("apple.mp3", app.onGame(() -> world.getAsset().getSound("apple").getFile().name()));

        for (int found = 1; found <= ObjectFindBlockWorld.ITEMS_TO_FIND; found++) {
            ObjectFindBlockEntity apple = block(world, true);
            tap(apple);
            final int count = found;
            app.waitUntil(() -> world.foundCount == count);
            // The found block is gone; its column is refilled from the top.
            assertFalse(grid(world).contains(apple));
            AppRunner.sleep(600);
        }
        // One more right block before the stage ends does not end it again.
        app.waitUntil(() -> world.bubbleItem.getScale() == 0 && !world.getTweenManager().containsTarget(world.bubbleItem));
        ObjectFindBlockEntity more = grid(world).stream().filter(b -> b.getItemData().Name.contains("apple")).findFirst().get();
        tap(more);
        app.waitUntil(() -> world.foundCount == 7 && !world.getTweenManager().containsTarget(world.blocks[0][more.getColumn()]));
        assertFalse(app.onGame(() -> world.getTweenManager().containsTarget(world.bubbleItem)));

        ProgressData progress = UserDataManager.getInstance().getProgressData();
        app.waitUntil(() -> progress.getGameProgress("a2") == 7);
        // Seven right taps and one wrong: 7 / 8.
        assertEquals(87, progress.getStageScore("a2", "6"));
    }
}
