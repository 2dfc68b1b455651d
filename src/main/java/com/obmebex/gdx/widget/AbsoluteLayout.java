package com.obmebex.gdx.widget;

import java.util.ArrayList;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;

/**
 * A box (own position and size) whose children are placed at their "layout_x"/"layout_y"
 * properties, relative to the box's top-left corner (y downward). The children are members of the set, so a
 * world that holds the layout draws them and gives them touches. Base of the other layouts,
 * which override layout().
 */
public class AbsoluteLayout extends EntitySet {

    protected static final int GRAVITY_CENTER_HORIZONTAL = 1;
    protected static final int GRAVITY_RIGHT = 5;
    protected static final int GRAVITY_CENTER_VERTICAL = 16;
    protected static final int GRAVITY_BOTTOM = 80;

    public AbsoluteLayout() {
    }

    public AbsoluteLayout(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void addChild(Entity child) {
        add(child);
        layout();
    }

    /** Takes every child out of the layout and out of its world. */
    public void removeAllChildren() {
        for (Entity child : new ArrayList<>(getEntities())) {
            remove(child);
            if (child.getWorld() != null) {
                child.getWorld().removeEntity(child);
            }
        }
        layout();
    }

    /** Places the children in the box. */
    protected void layout() {
        for (Entity child : getEntities()) {
            place(child, getX() + property(child, "layout_x"), getY() + property(child, "layout_y"));
        }
    }

    private static float property(Entity child, String key) {
        Object value = child.getProperty(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    /** Moves the child so that its bounds' top-left corner is at left, top. */
    protected static void place(Entity child, float left, float top) {
        child.setPosition(child.getX() + left - child.getLeft(), child.getY() + top - child.getBottom());
    }

    /** Left edge of the child in a slot of the given width, by the gravity (left by default). */
    protected static float alignX(Entity child, int gravity, float left, float width) {
        int horizontal = gravity & 7;
        if (horizontal == GRAVITY_CENTER_HORIZONTAL) {
            return left + (width - child.getWidth()) / 2f - child.getMarginLeft() + child.getMarginRight();
        }
        if (horizontal == GRAVITY_RIGHT) {
            return left + width - child.getWidth() - child.getMarginRight();
        }
        return left + child.getMarginLeft();
    }

    @Override
    public float getX() {
        return mPosition.x;
    }

    @Override
    public float getY() {
        return mPosition.y;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public void setPosition(float x, float y) {
        mPosition.set(x, y);
        layout();
    }

    @Override
    public void setWidth(float width) {
        mWidth = width;
        layout();
    }

    @Override
    public void setHeight(float height) {
        mHeight = height;
        layout();
    }
}
