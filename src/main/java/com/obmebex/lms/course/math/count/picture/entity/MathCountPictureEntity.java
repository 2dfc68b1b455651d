/*
 * Replaces a spine placeholder with a tappable picture whose item slots are named bb_1 to bb_n.
 * Each touch of type 1 that lands on a slot adds a count label, updates the shared counter and
 * hides that slot.
 */
package com.obmebex.lms.course.math.count.picture.entity;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.lms.course.math.count.picture.MathCountPictureGame;
import com.obmebex.lms.course.math.count.picture.MathCountPictureWorld;

public class MathCountPictureEntity extends SpineAnimationEntity implements TouchListener2{

	private MathCountPictureWorld mWorld = MathCountPictureGame.getInstance().getWorld();

    private int mNumItems;

    public MathCountPictureEntity(SpineAnimationEntity entity, int numItems) {
		super(entity.getX(), entity.getY(), entity.getSpineData());
		// The placeholder is removed so the world holds only this copy.
		mWorld.removeEntity(entity);
		mNumItems = numItems;
	}

	@Override
	public void onTouch(int type, float x, float y) {
		if (type == 1) {
		    for (int i=0; i< mNumItems; i++) {
		        String slotName = "bb_" + (i+1);
		        if (hitSlot(slotName, x, y)) {
                    mWorld.addCountLabel(i);
		            // The counter shows the new number before currentIndex rises, so the third
		            // item touched shows 3.
		            mWorld.showCount(String.valueOf(mWorld.currentIndex +1));
		            mWorld.currentIndex++;

                    // 去除物体
                    findSlot(slotName).setVisible(false);
		            // Stops at the first hit, so one touch counts at most one item.
		            break;
                }
            }
		}
	}
}
