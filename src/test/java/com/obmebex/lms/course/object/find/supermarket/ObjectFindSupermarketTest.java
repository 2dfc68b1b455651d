/*
 * Tests stage index 9 of a2, where shelf items are checked against the names in listNames. One tap
 * on an unlisted item must count as a miss without finding anything; each listed item tapped then
 * fades its list entry fully in and leaves the entity layer. Three finds and one miss give a saved
 * score of 75. The second test checks that the idle hint sits on the centre of a listed shelf
 * item.
 */
package com.obmebex.lms.course.object.find.supermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.letter.LetterStages;
import com.obmebex.lms.course.object.find.FindStages;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectFindSupermarketTest extends FindStages {

    /** The shelf item that is (or is not) on the list, the first such. */
    private static SpriteEntity shelf(ObjectFindSupermarketWorld world, String name, boolean listed) {
        // With listed false the name is ignored and the first shelf item absent from listNames is
        // returned; with listed true the first item named name is returned.
        List<String> list = Arrays.asList(world.listNames);
        return Arrays.stream(world.shelfItems).filter(s -> listed ? s.getName().equals(name)
                : !list.contains(s.getName())).findFirst().get();
    }

    @Test
    public void listedItemsTappedGoOnTheListAndAnUnlistedOneIsAMiss() {
        ObjectFindSupermarketWorld world = launch(9);
        // The name is null because the unlisted branch never reads it.
        Vector2 at = shelf(world, null, false).getCenterPosition();
        app.tap(at.x, at.y);
        app.waitUntil(() -> world.getIncorrectWeight() == 1);
        assertEquals(0, world.foundCount);
        for (int n = 0; n < 3; n++) {
            final int j = n;
            SpriteEntity item = shelf(world, world.listNames[j], true);
            at = item.getCenterPosition();
            app.tap(at.x, at.y);
            // Alpha 1 on the list entry is taken as the sign that this item was found.
            app.waitUntil(() -> world.listItems[j].getAlpha() == 1);
            assertFalse(app.onGame(() -> world.getEntityLayer().contains(item)));
        }
        // 3 finds and 1 miss score 75.
        assertFinished(9, 75);
    }

    @Test
    public void anIdlePlayerIsShownAListedItem() {
        ObjectFindSupermarketWorld world = launch(9);
        Vector2 hint = LetterStages.idleHint(app, world);
        // Passes if any listed name's first shelf item is centred exactly on the hint.
        assertTrue(Arrays.stream(world.listNames).anyMatch(name -> shelf(world, name, true).getCenterPosition().equals(hint)));
    }
}
