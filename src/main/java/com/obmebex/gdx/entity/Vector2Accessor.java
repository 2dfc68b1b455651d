/*
 * Maps each tween type to the Vector2 parts that the tween engine reads with getValues and writes
 * back with setValues. Both switches handle the same types, and any other type throws, so a new
 * type must be added to both.
 */
package com.obmebex.gdx.entity;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

/**
 * Tween types of a Vector2: 1 x, 2 y, 3 x+y, 4 angle in degrees, 7 length. Angle and length go
 * through angle()/setAngle() and len()/setLength() so subclasses can redefine them.
 */
@SuppressWarnings("deprecation")
class Vector2Accessor implements TweenAccessor<Vector2> {

    @Override
    public int getValues(Vector2 target, int tweenType, float[] values) {
        // The returned count tells the engine how many slots of values were filled: type 3 fills
        // two, the others one.
        switch (tweenType) {
            case 1:
                values[0] = target.x;
                return 1;
            case 2:
                values[0] = target.y;
                return 1;
            case 3:
                values[0] = target.x;
                values[1] = target.y;
                return 2;
            case 4:
                values[0] = target.angle();
                return 1;
            case 7:
                values[0] = target.len();
                return 1;
            default:
                throw new IllegalArgumentException("Unknown vector tween type " + tweenType);
        }
    }

    @Override
    public void setValues(Vector2 target, int tweenType, float[] values) {
        switch (tweenType) {
            case 1:
                target.x = values[0];
                break;
            case 2:
                target.y = values[0];
                break;
            case 3:
                // Writes back the pair that getValues stored for type 3, x in slot 0 and y in slot
                // 1.
                target.set(values[0], values[1]);
                break;
            case 4:
                // Turns the vector to the given degrees and keeps its length, so a zero vector
                // stays zero.
                target.setAngle(values[0]);
                break;
            case 7:
                // Scales along the current direction: (3,4) tweened from length 5 to 10 becomes
                // (6,8).
                target.setLength(values[0]);
                break;
            default:
                throw new IllegalArgumentException("Unknown vector tween type " + tweenType);
        }
    }
}
