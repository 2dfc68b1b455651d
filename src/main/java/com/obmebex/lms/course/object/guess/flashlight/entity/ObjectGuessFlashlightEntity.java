package com.obmebex.lms.course.object.guess.flashlight.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.object.guess.flashlight.ObjectGuessFlashlightGame;
import com.obmebex.lms.course.object.guess.flashlight.ObjectGuessFlashlightWorld;

/**
 * The flashlight of one round: a copy of the scene's flashlight that takes its place, turns onto
 * the board from the side its direction gives, then switches on (the alternate texture) and
 * lights up the hidden picture.
 */
public class ObjectGuessFlashlightEntity extends SpriteEntity {

    /** Angle the flashlight turns from, times the direction. */
    public static final float TURN_ANGLE = 30;

    /** Time of the turn onto the board. */
    public static final float TURN_DURATION = 0.5f;

    private final ObjectGuessFlashlightWorld mWorld = ObjectGuessFlashlightGame.getInstance().getWorld();

    private TextureRegion alternateTexture;

    public ObjectGuessFlashlightEntity(SpriteEntity flashlight, int direction) {
        super(flashlight);
        mWorld.removeEntity(flashlight);
        mWorld.addEntity(this);
        setRotation(direction * TURN_ANGLE);
        Tween.to(this, 4, TURN_DURATION).target(0).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                switchOn();
            }
        }).start(mWorld.getTweenManager());
    }

    /** The look of the switched-on flashlight. */
    public void setAlternateTexture(TextureRegion region) {
        alternateTexture = region;
    }

    /** Switched on: the lit look, the light and the picture show. */
    private void switchOn() {
        if (alternateTexture != null) {
            setTextureRegion(alternateTexture);
        }
        mWorld.lightEntity.setVisibility(0);
        if (mWorld.pictureEntity != null) {
            mWorld.pictureEntity.setVisibility(0);
        }
    }
}
