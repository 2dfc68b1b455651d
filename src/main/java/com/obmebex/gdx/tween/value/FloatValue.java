package com.obmebex.gdx.tween.value;

import aurelienribon.tweenengine.Tween;

/**
 * A float that can be tweened (type 1 = value).
 */
public class FloatValue {

    static {
        Tween.registerAccessor(FloatValue.class, new FloatValueAccessor());
    }

    public float value;

    public FloatValue(float value) {
        this.value = value;
    }
}
