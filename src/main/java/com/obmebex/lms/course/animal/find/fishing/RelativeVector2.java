/*
 * Presents a point's offset from an origin as a Vector2. Length and angle reads and writes act on
 * position - origin and are written straight back into the referenced position vector. The world
 * uses it so that fishing line points can be swung around the boat's pivot. The inherited x and y
 * are never set.
 */
package com.obmebex.lms.course.animal.find.fishing;

import com.badlogic.gdx.math.Vector2;

public class RelativeVector2 extends Vector2 {

    private static final long serialVersionUID = 1;

    public Vector2 position;
    public Vector2 origin;

    public RelativeVector2(Vector2 position, Vector2 origin) {
        super();
        this.position = position;
        this.origin = origin;
    }

    @Override
    public float len() {
        Vector2 relativeV = position.cpy().sub(origin);
        return relativeV.len();
    }

    @Override
    public Vector2 setLength(float len) {
        Vector2 relativeV = position.cpy().sub(origin);
        float angleRad = relativeV.angleRad();
        // Example: with origin (0, 0) and position (3, 4), len is 5; setLength(10) keeps the angle
        // and moves position to (6, 8).
        position.x = origin.x + (float) Math.cos(angleRad) * len;
        position.y = origin.y + (float) Math.sin(angleRad) * len;
        return position;
    }

    @Override
    public float angle() {
        Vector2 relativeV = position.cpy().sub(origin);
        return relativeV.angle();
    }

    @Override
    public Vector2 setAngle(float angle) {
        Vector2 relativeV = position.cpy().sub(origin);
        relativeV.setAngle(angle);
        position.x = origin.x + relativeV.x;
        position.y = origin.y + relativeV.y;
        return position;
    }
}
