package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;

/**
 * A background sprite with children laid over it. The box is the background's. A child with
 * centre gravity (17) is centred on the box, then moved down by its top margin and up by its
 * bottom margin (left/right margins likewise); other gravities align it to that edge, inset by
 * the margin.
 */
public class FrameLayout extends AbsoluteLayout {

    private final SpriteEntity background;

    public FrameLayout(SpriteEntity background) {
        super(background.getWidth(), background.getHeight());
        this.background = background;
        mPosition.set(background.getX(), background.getY());
        addChild(background);
    }

    public SpriteEntity getBackground() {
        return background;
    }

    @Override
    public float getWidth() {
        return background == null ? mWidth : background.getWidth();
    }

    @Override
    public float getHeight() {
        return background == null ? mHeight : background.getHeight();
    }

    @Override
    protected void layout() {
        if (background == null) {
            return;
        }
        for (Entity child : getEntities()) {
            if (child == background) {
                place(child, getX(), getY());
                continue;
            }
            int gravity = child.getGravity();
            float left = alignX(child, gravity, getX(), getWidth());
            float top;
            int vertical = gravity & 0x70;
            if (vertical == GRAVITY_CENTER_VERTICAL) {
                top = getY() + (getHeight() - child.getHeight()) / 2f + child.getMarginTop() - child.getMarginBottom();
            } else if (vertical == GRAVITY_BOTTOM) {
                top = getY() + getHeight() - child.getHeight() - child.getMarginBottom();
            } else {
                top = getY() + child.getMarginTop();
            }
            place(child, left, top);
        }
    }
}
