/*
 * A rotated terminal sprite that pivots on its lower-left corner. Its view bound is a sprite-sized
 * rectangle to the left of that corner for a positive rotation and below it otherwise. The
 * rectangle is rebuilt in one shared Rectangle instance on each call, so callers must copy it if
 * they need to keep it.
 */
package com.obmebex.lms.course.family.click.jump.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.gdx.entity.SpriteEntity;

public class FamilyClickJumpTerminal extends SpriteEntity {
    private float rotation;

    private Rectangle viewBound;

    public FamilyClickJumpTerminal(TextureRegion terminal, float rotation) {
        super(terminal);
        setOrigin(0f, 0f);
        this.rotation = rotation;
        viewBound = new Rectangle();
    }

    @Override
    public Shape2D getViewBound() {
        if (rotation > 0) {
            viewBound.setHeight(getHeight());
            viewBound.setWidth(getWidth());
            viewBound.x = getX() - getWidth();
            viewBound.y = getY();
        } else {
            viewBound.setHeight(getHeight());
            viewBound.setWidth(getWidth());
            viewBound.x = getX();
            viewBound.y = getY() - getHeight();
        }
        return viewBound;
    }
}
