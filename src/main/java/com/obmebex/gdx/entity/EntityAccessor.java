/*
 * Links the tween engine's integer type codes to entity properties; Entity registers it in its
 * static block. getValues reads a property into the array and returns how many slots it used, and
 * setValues writes the slots back through the entity's setters. Because those setters are virtual,
 * subclass overrides such as EntitySet's apply, so tweening a set moves every member. Code 5 and
 * any other code not listed throw.
 */
package com.obmebex.gdx.entity;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween types of every entity: 1 x, 2 y, 3 x+y, 4 rotation, 6 visibility, 7 scale, 8 alpha.
 */
class EntityAccessor implements TweenAccessor<Entity> {

    @Override
    public int getValues(Entity target, int tweenType, float[] values) {
        switch (tweenType) {
            case 1:
                values[0] = target.getX();
                return 1;
            case 2:
                values[0] = target.getY();
                return 1;
            case 3:
                values[0] = target.getX();
                values[1] = target.getY();
                // Type 3 fills two slots, x then y, and setValues reads them in the same order.
                return 2;
            case 4:
                values[0] = target.getRotation();
                return 1;
            case 6:
                // Visibility is an int, but it is tweened as a float here.
                values[0] = target.getVisibility();
                return 1;
            case 7:
                values[0] = target.getScale();
                return 1;
            case 8:
                values[0] = target.getAlpha();
                return 1;
            default:
                throw new IllegalArgumentException("Unknown entity tween type " + tweenType);
        }
    }

    @Override
    public void setValues(Entity target, int tweenType, float[] values) {
        switch (tweenType) {
            case 1:
                // setX goes through setPosition and keeps the current y.
                target.setX(values[0]);
                break;
            case 2:
                target.setY(values[0]);
                break;
            case 3:
                target.setPosition(values[0], values[1]);
                break;
            case 4:
                target.setRotation(values[0]);
                break;
            case 6:
                // Rounding makes a 0 to 1 tween keep the entity shown until the value reaches 0.5,
                // then hide it.
                target.setVisibility(Math.round(values[0]));
                break;
            case 7:
                target.setScale(values[0]);
                break;
            case 8:
                target.setAlpha(values[0]);
                break;
            default:
                throw new IllegalArgumentException("Unknown entity tween type " + tweenType);
        }
    }
}
