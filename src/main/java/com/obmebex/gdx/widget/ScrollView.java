package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.touch.drag.DragListener;

/**
 * A viewport (its box) showing its children stacked from the top, `spacing` apart, aligned by
 * their gravity (or the view's). Content taller than the view scrolls vertically when dragged;
 * content shorter than it is centred when the view's gravity centres vertically. Children are not
 * clipped to the viewport.
 */
public class ScrollView extends AbsoluteLayout implements DragListener, TouchListener2 {

    private float spacing;
    private float scroll;
    private float scrollAtDown;

    public ScrollView() {
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        layout();
    }

    /** Replaces the children by this one. */
    public void setContent(Entity content) {
        removeAllChildren();
        addChild(content);
    }

    private float contentHeight() {
        float height = 0;
        int n = 0;
        for (Entity child : getEntities()) {
            height += child.getMarginTop() + child.getHeight() + child.getMarginBottom();
            n++;
        }
        return height + Math.max(0, n - 1) * spacing;
    }

    private float maxScroll() {
        return Math.max(0, contentHeight() - getHeight());
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        layout();
    }

    @Override
    protected void layout() {
        float content = contentHeight();
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
        float top = getY();
        if (content < getHeight() && (getGravity() & 0x70) == GRAVITY_CENTER_VERTICAL) {
            top += (getHeight() - content) / 2f;
        }
        float cursor = top - scroll;
        for (Entity child : getEntities()) {
            int gravity = child.getGravity() != 0 ? child.getGravity() : getGravity();
            cursor += child.getMarginTop();
            place(child, alignX(child, gravity, getX(), getWidth()), cursor);
            cursor += child.getHeight() + child.getMarginBottom() + spacing;
        }
    }

    @Override
    public void onTouch(int type, float x, float y) {
        if (type == 1) {
            scrollAtDown = scroll;
        }
    }

    @Override
    public void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        scroll = scrollAtDown - dragY;
        layout();
    }

    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
    }
}
