/*
 * A fish the player can tap. It keeps the Spine data of an existing animation entity and the word
 * the fish stands for. On touch-down it sends the world's fishing line to the touch point, and
 * after the settle duration the line checks this word against the target.
 */
package com.obmebex.lms.course.animal.find.fishing.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.lms.course.animal.find.fishing.AnimalFindFishingGame;
import com.obmebex.lms.course.animal.find.fishing.AnimalFindFishingWorld;

public class AnimalFindFishingEntity extends SpineAnimationEntity implements TouchListener2 {

    public final static int STATUS_IDLE = 0;
    public final static int STATUS_DRAGGING = 1;
    public final static int STATUS_SETTLING = 2;
    public final static int STATUS_REVERTING = 3;
    public final static int STATUS_MATCHED = 4;
    public final static int TYPE_HEAD = 0;
    public final static int TYPE_TOP = 1;
    public final static int TYPE_BOTTOM = 2;

    public final static float DURATION_CHARGE = 2f;
    public final static float DURATION_SETTLE = 0.5f;
    public final static float DURATION_REVERT = 0.25f;

    private AnimalFindFishingWorld mWorld;
    private String mWord;

    /**
     * Only the given entity's Spine data is passed on. The world is read from the game singleton,
     * so the game must already hold its world when fish are built.
     */
    public AnimalFindFishingEntity(SpineAnimationEntity it, String word) {
        super(it.getSpineData());
        mWord = word;
        mWorld = AnimalFindFishingGame.getInstance().getWorld();
    }

    public String getWord() {
        return mWord;
    }

    @Override
    public void onTouch(int type, float x, float y) {
        // type 1: touch down
        if (type == 1) {
            mWorld.fishingLine.hookTo(new Vector2(x, y), DURATION_SETTLE);
        }
    }
}
