/*
 * Tests stage index 8 of a2, using FindStages for the launch and the finish check. Each container
 * holds a placeholder entity whose user data is the name it still hides, or null once revealed.
 * The first test taps the four containers in turn, counting only those that held a name, and
 * expects a full score. The second launches with six names and taps all four containers at once,
 * and the third checks that the idle hint lands on the first container still hiding a name.
 */
package com.obmebex.lms.course.object.find.scavenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.object.find.FindStages;
import com.obmebex.lms.english.android.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectFindScavengerTest extends FindStages {

    /** The item placeholder of container i; its user data is the name it still hides. */
    private static Entity slot(ObjectFindScavengerWorld world, int i) {
        return (Entity) world.containers[i].getUserData();
    }

    @Test
    public void tappedContainersRevealTheirItemsAnEmptyOneNothingAndAllFoundEndTheStage() {
        ObjectFindScavengerWorld world = launch(8);
        int found = 0;
        for (int n = 0; n < 4; n++) {
            final int i = n;
            // Read before the tap, because revealing the container clears the placeholder's user
            // data.
            boolean holds = app.onGame(() -> slot(world, i).getUserData() != null);
            Vector2 at = app.onGame(() -> world.containers[i].getCenterPosition());
            app.tap(at.x, at.y);
            // Touch goes off while the reveal plays and comes back when it ends, so both waits are
            // needed to know it finished.
            app.waitUntil(() -> !world.containers[i].isTouchable());
            app.waitUntil(() -> world.containers[i].isTouchable());
            found += holds ? 1 : 0;
            assertEquals(found, (int) app.onGame(() -> world.collectedCount));
            assertNull(app.onGame(() -> slot(world, i).getUserData()));
        }
        assertFinished(8, 100);
    }

    @Test
    public void moreNamesThanContainersEndTheStageOnceEveryContainerIsEmptied() {
        app = AppRunner.start();
        // Six names for four containers; the stage must still end once every container is emptied.
        ObjectFindScavengerWorld world = app.launchStage("a2", 8, "p", "apple", "ant", "axe", "apple", "ant");
        for (int n = 0; n < 4; n++) {
            final int i = n;
            Vector2 at = app.onGame(() -> world.containers[i].getCenterPosition());
            app.tap(at.x, at.y);
        }
        assertFinished(8, 100);
    }

    @Test
    public void anIdlePlayerIsShownTheFirstContainerThatStillHidesAName() {
        ObjectFindScavengerWorld world = launch(8);
        Vector2 hint = LetterStages.idleHint(app, world);
        int i = 0;
        // Skips containers whose placeholder is already empty to find the first one still hiding a
        // name.
        while (slot(world, i).getUserData() == null) {
            i++;
        }
        assertEquals(slot(world, i).getPosition(), hint);
    }
}
