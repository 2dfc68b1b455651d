/*
 * Tests stage index 10 of a2, where the X-ray window is dragged over gifts and
 * targetNames[targetIndex] names the gift asked for now. Dropping the window on another gift must
 * leave targetIndex at 0 and the gift in place. Each of the three asked gifts then leaves both
 * giftList and the entity layer and advances targetIndex by one, until the stage finishes with
 * full marks. The second test checks that the idle hint starts at the window's centre and then
 * moves on to the asked gift.
 */
package com.obmebex.lms.course.object.find.xray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.object.find.FindStages;
import com.obmebex.lms.english.android.AppRunner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectFindXrayTest extends FindStages {

    /** The gift asked for now, or (not wanted) another one in the room. */
    private static LevelListEntity gift(ObjectFindXrayWorld world, boolean wanted) {
        // The asked name is read fresh on each call, so after a find the helper picks the next
        // asked gift.
        String name = world.targetNames[world.targetIndex];
        return world.giftList.stream().filter(g -> g.getName().equals(name) == wanted).findFirst().get();
    }

    /** Drags the X-ray window by its middle onto the gift. */
    private void moveWindowOnto(ObjectFindXrayWorld world, LevelListEntity gift) {
        // Both centres are read on the game thread before the drag begins.
        LetterStages.drag(app, app.onGame(world.xRayLayer::getCenterPosition), app.onGame(gift::getCenterPosition));
    }

    @Test
    public void theWindowOnTheAskedGiftFliesItAwayAnotherGiftDoesNotCount() {
        ObjectFindXrayWorld world = launch(10);
        LevelListEntity other = gift(world, false);
        moveWindowOnto(world, other);
        // A wrong gift changes no state to wait on, so a fixed pause lets any reaction play out
        // before the checks.
        AppRunner.sleep(600);
        assertEquals(0, world.targetIndex);
        assertTrue(world.giftList.contains(other));

        for (int n = 1; n <= 3; n++) {
            final int found = n;
            LevelListEntity target = gift(world, true);
            moveWindowOnto(world, target);
            app.waitUntil(() -> world.targetIndex == found && !world.giftList.contains(target)
                    && !world.getEntityLayer().contains(target));
            // Touch is not awaited after the third find, since the stage is then ending; found ==
            // 3 ends the wait.
            app.waitUntil(() -> world.isTouchEnabled() || found == 3);
        }
        assertFinished(10, 100);
    }

    @Test
    public void anIdlePlayerIsShownTheWayFromTheWindowToTheAskedGift() {
        ObjectFindXrayWorld world = launch(10);
        assertEquals(world.xRayLayer.getCenterPosition(), LetterStages.idleHint(app, world));
        app.onGame(() -> {
            // After the first hint point, the test waits for the hint to reach the asked gift's
            // centre.
            world.setIdleThreshold(60);
            return null;
        });
        Vector2 to = gift(world, true).getCenterPosition();
        app.waitUntil(() -> world.hintEntity.getPosition().epsilonEquals(to, 1));
    }
}
