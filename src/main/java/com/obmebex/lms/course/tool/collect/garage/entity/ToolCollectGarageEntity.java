/*
 * Turns a placed tool sprite into a draggable item that the player drops onto the garage's
 * hangers. The constructor takes the sprite's place in the world. On a drag that ends with status
 * 1, the item reports a correct drop to the world and claims the next free hanger through the
 * world's shared hangerIndex counter. It then glides onto that hanger. When a move finishes and
 * the counter has reached TOOL_COUNT, the world completes the game.
 */
package com.obmebex.lms.course.tool.collect.garage.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.tool.collect.garage.ToolCollectGarageGame;
import com.obmebex.lms.course.tool.collect.garage.ToolCollectGarageWorld;

public class ToolCollectGarageEntity extends DragAndDropEntityContainer<SpriteEntity> {

    public static final float DURATION_CHARGE = 2;

    public static final float DURATION_SETTLE = 0.5f;

    private ToolCollectGarageWorld mWorld;

    /**
     * Copies the wrapped sprite's z-order so the container draws in the sprite's place. It then
     * swaps the sprite for itself in the world, so only the container is updated and touched.
     */
    public ToolCollectGarageEntity(SpriteEntity entity) {
        super(entity);

        setZOrder(entity.getZOrder());

        mWorld = ToolCollectGarageGame.getInstance().getWorld();
        // replace the plain sprite with this draggable container
        mWorld.removeEntity(entity);
        mWorld.addEntity(this);

    }

    @Override
    public void onTouch(int type, float x, float y) {
        if (type == 1)
            mWorld.playSound("click_3");
        super.onTouch(type, x, y);
    }

    @Override
    public void onDragEnd(float touchX, float touchY, float orgX, float orgY, float dragX, float dragY) {
        if (getStatus() == 1) {
            throwToHanger();
        }
    }

    /**
     * Bumps hangerIndex before the tween starts, so a second drop made during this glide claims a
     * different hanger. Expects hangerIndex to still be inside the hangers array. The target
     * centres the item on the hanger: a hanger at x 100 with width 80 and an item 40 wide gives x
     * = 100 + 40 - 20 = 120.
     */
    private void throwToHanger() {
        mWorld.onCorrectDrop();

        mWorld.playSound("throw_1");
        final LevelListEntity hanger = mWorld.hangers[mWorld.hangerIndex];
        mWorld.hangerIndex++;

        moveTo(new Vector2(hanger.getX() + hanger.getWidth() / 2 - getWidth() / 2, hanger.getY() + hanger.getHeight() / 2 - getHeight() / 2), DURATION_SETTLE, new TweenCallback() {

            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Hides the item and sets status 4, which stops the status-1 test in onDragEnd
                // from throwing it again. Completion is checked only after a tween ends, so the
                // last tool is settled before the world completes.
                if (i == TweenCallback.COMPLETE) {
                    setVisibility(1);
                    setStatus(4);
                    hanger.setLevel(2);
                    mWorld.playVoice("sound_" + mWorld.soundIndex);
                    if (mWorld.hangerIndex >= ToolCollectGarageWorld.TOOL_COUNT)
                        mWorld.complete();
                }
            }
        });
    }

}
