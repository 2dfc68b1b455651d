package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * Stacks its children from the top down; each takes its height plus its top and bottom margins
 * and is aligned horizontally by its gravity. Its height is the stack's (or the set height when
 * that is larger), its top stays where the box's top is.
 */
public class VerticalLayout extends AbsoluteLayout {

    public VerticalLayout() {
    }

    private float contentHeight() {
        float height = 0;
        for (Entity child : getEntities()) {
            height += child.getMarginTop() + child.getHeight() + child.getMarginBottom();
        }
        return height;
    }

    @Override
    public float getHeight() {
        return Math.max(mHeight, contentHeight());
    }

    @Override
    protected void layout() {
        float cursor = getY();
        for (Entity child : getEntities()) {
            cursor += child.getMarginTop();
            place(child, alignX(child, child.getGravity(), getX(), getWidth()), cursor);
            cursor += child.getHeight() + child.getMarginBottom();
        }
    }
}
