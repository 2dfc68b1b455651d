/*
 * Shows a Spine bubble with an item image centred on it and faded along with it, and keeps a name
 * and a collectable flag for the caller. reset lets one instance take a new name and image and
 * restart its animation. pop plays the animation, a sound and a one-second tween toward 0 on the
 * world's tween manager.
 */
package com.obmebex.lms.course.object.collect.bird.entity;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.course.object.collect.bird.ObjectCollectBirdGame;
import com.obmebex.lms.course.object.collect.bird.ObjectCollectBirdWorld;

public class ObjectCollectBirdBubble extends SpineAnimationEntity {

    private ObjectCollectBirdWorld mWorld;

    private Sprite mItem;

    private String mName;

    private boolean mVisible = true;

    /**
     * Sets the animation but does not play it; pop starts it.
     */
    public ObjectCollectBirdBubble(String name, TextureRegion itemRegion) {
        super(ObjectCollectBirdGame.getInstance().getAsset().getSpineData("bubble"));
        setAnimation("animation");
        mWorld = ObjectCollectBirdGame.getInstance().getWorld();
        mName = name;
        mItem = new Sprite(itemRegion);
    }

    /**
     * Swaps the region into the existing sprite instead of creating a new one, then resets the
     * Spine state and selects the animation again.
     */
    public void reset(String name, TextureRegion itemRegion) {
        mName = name;
        mItem.setRegion(itemRegion);
        reset();
        setAnimation("animation");
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * Whether the bubble can still be collected. A collected bubble is still drawn while it pops
     * and fades.
     */
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void pop() {
        play();
        mWorld.playSound("bubble_pop", 1.0f);
        // The tween runs on the world's manager, so it only advances while that manager is
        // updated.
        Tween.to(this, 8, 1).target(0).start(mWorld.getTweenManager());
    }

    @Override
    public void draw(Batch batch) {
        // The item is drawn after the bubble so it sits on top. It is re-centred and its alpha is
        // copied from the bubble on every draw, so it follows any movement or fade.
        super.draw(batch);
        mItem.setCenter(getCenterX(), getCenterY());
        mItem.setAlpha(getAlpha());
        mItem.draw(batch);
    }

}
