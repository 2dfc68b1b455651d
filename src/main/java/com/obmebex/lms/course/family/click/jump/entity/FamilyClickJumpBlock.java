/*
 * Draws a block sprite with an item sprite laid over it, both turned by one fixed rotation. Update
 * keeps the item placed relative to the block's lower-left pivot, draw paints the block and then
 * the item, and getViewBound turns the sign of the rotation into an unrotated rectangle.
 */
package com.obmebex.lms.course.family.click.jump.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.gdx.entity.SpriteEntity;

public class FamilyClickJumpBlock extends SpriteEntity {
    private Sprite itemSprite;
    private float rotation;

    private Rectangle viewBound;

    public FamilyClickJumpBlock(TextureRegion block, TextureRegion item, float rotation) {
        super(block);
        setOrigin(0f, 0f);
        itemSprite = new Sprite(item);
        this.rotation = rotation;
        viewBound = new Rectangle();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        itemSprite.setRotation(rotation);
        // Example: rotation 90 with a block at (100, 200) sized 80 by 60 puts the item's centre at
        // (60, 230), while rotation -90 mirrors it to (140, 170).
        itemSprite.setCenterX(getX() - (rotation / 90) * getWidth() / 2);
        itemSprite.setCenterY(getY() + (rotation / 90) * getHeight() / 2);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        if (itemSprite != null) {
            itemSprite.draw(batch);
        }
    }

    @Override
    public Shape2D getViewBound() {
        // A positive rotation puts the rectangle left of the pivot, and zero or negative puts it
        // below. One Rectangle is refilled and returned on each call.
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
