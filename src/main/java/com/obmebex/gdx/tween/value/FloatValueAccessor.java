/*
 * Gives FloatValue.value to the tween engine as one value, whatever the tween type. getValues
 * returns 1, the number of values written.
 */
package com.obmebex.gdx.tween.value;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween type 1 of a FloatValue: its value.
 */
class FloatValueAccessor implements TweenAccessor<FloatValue> {

    @Override
    public int getValues(FloatValue target, int tweenType, float[] values) {
        values[0] = target.value;
        return 1;
    }

    @Override
    public void setValues(FloatValue target, int tweenType, float[] values) {
        target.value = values[0];
    }
}
