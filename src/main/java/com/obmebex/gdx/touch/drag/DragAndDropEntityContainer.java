package com.obmebex.gdx.touch.drag;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.TouchListener2;

/**
 * Wraps one entity so it can be dragged. The container stands for the entity: position, size,
 * transform and alpha are the wrapped entity's, and the container draws and updates it (put the
 * container in the world instead of the entity).
 * <p>
 * Status: 0 idle, 1 dragging (set on touch down by onTouch when draggable), 2 settling (moveTo),
 * 3 reverting (revert, back to 0 at the end), 4 done (set by subclasses). While a drag started on
 * this container is active and the status is 1, the container follows the finger, whether or not
 * a subclass calls super.onDrag.
 */
public class DragAndDropEntityContainer<T extends Entity> extends Entity implements DragListener, TouchListener2 {

    private final T entity;

    private boolean draggable = true;
    private boolean dragging;
    private boolean hasHome;
    private float homeX, homeY;
    private boolean hasOrigin;
    private float orgX, orgY, downX, downY, pressX, pressY;
    private Entity target;
    private Vector2 targetPosition;

    public DragAndDropEntityContainer(T entity) {
        this.entity = entity;
        setZOrder(entity.getZOrder());
    }

    public T getEntity() {
        return entity;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }

    public void setTargetPosition(Vector2 position) {
        targetPosition = position;
    }

    public Vector2 getTargetPosition() {
        return targetPosition;
    }

    /** Reference point of the container: its position. */
    public Vector2 getAnchorPosition() {
        return getPosition();
    }

    // ---- touch

    @Override
    public void fireTouch(int type, float x, float y, int pointer) {
        if (type == 1) {
            pressX = getX();
            pressY = getY();
            downX = x;
            downY = y;
        } else if (type == 2 && dragging && draggable && getStatus() == 1) {
            setPosition(orgX + x - downX, orgY + y - downY);
        }
        super.fireTouch(type, x, y, pointer);
        if (type == 3) {
            dragging = false;
        }
    }

    /** Base: a touch down on an idle, draggable container starts a drag (status 0 -> 1). */
    @Override
    public void onTouch(int type, float x, float y) {
        if (type == 1 && draggable && getStatus() == 0) {
            setStatus(1);
            dragging = true;
            hasOrigin = true;
            orgX = pressX;
            orgY = pressY;
            if (!hasHome) {
                hasHome = true;
                homeX = orgX;
                homeY = orgY;
            }
        }
    }

    @Override
    public void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY) {
    }

    /** Base: nothing; subclasses settle or revert. */
    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
    }

    /** Sets the status back to 0 when no drag is active and the status is 1. */
    public void refreshState() {
        if (!dragging && getStatus() == 1) {
            setStatus(0);
        }
    }

    /** Back to the start: idle, draggable, touchable, untransformed, at the first drag origin. */
    public void reset() {
        setStatus(0);
        dragging = false;
        draggable = true;
        setTouchable(true);
        killTweens();
        setRotation(0);
        setScale(1);
        setAlpha(1);
        if (hasHome) {
            setPosition(homeX, homeY);
        }
    }

    // ---- moves

    /** Tweens the container's position to the given point (status 2). */
    public void moveTo(Vector2 position, float duration, TweenCallback onDone) {
        setStatus(2);
        startMove(position.x, position.y, duration, onDone, false);
    }

    /** Slides back to where the last drag started (status 3, then 0). */
    public void revert(float duration) {
        revert(duration, null);
    }

    public void revert(float duration, TweenCallback onDone) {
        setStatus(3);
        startMove(hasOrigin ? orgX : getX(), hasOrigin ? orgY : getY(), duration, onDone, true);
    }

    private void startMove(float x, float y, float duration, final TweenCallback onDone, final boolean toIdle) {
        TweenManager manager = getWorld() == null ? null : getWorld().getTweenManager();
        if (manager == null) {
            setPosition(x, y);
            if (toIdle) {
                setStatus(0);
            }
            if (onDone != null) {
                onDone.onEvent(TweenCallback.COMPLETE, null);
            }
            return;
        }
        manager.killTarget(this, 3);
        Tween.to(this, 3, duration).target(x, y).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                if (toIdle) {
                    setStatus(0);
                }
                if (onDone != null) {
                    onDone.onEvent(type, source);
                }
            }
        }).start(manager);
    }

    private void killTweens() {
        if (getWorld() != null) {
            getWorld().getTweenManager().killTarget(this);
            getWorld().getTweenManager().killTarget(entity);
        }
    }

    // ---- the wrapped entity stands for the container

    @Override
    public void update(float delta) {
        if (entity.getWorld() == null && getWorld() != null) {
            entity.setWorld(getWorld());
        }
        entity.update(delta);
    }

    @Override
    public void draw(Batch batch) {
        if (entity.getVisibility() == 0) {
            entity.draw(batch);
        }
    }

    @Override
    public float getX() {
        return entity.getX();
    }

    @Override
    public float getY() {
        return entity.getY();
    }

    @Override
    public void setPosition(float x, float y) {
        entity.setPosition(x, y);
    }

    @Override
    public float getWidth() {
        return entity.getWidth();
    }

    @Override
    public float getHeight() {
        return entity.getHeight();
    }

    @Override
    public void setWidth(float width) {
        entity.setWidth(width);
    }

    @Override
    public void setHeight(float height) {
        entity.setHeight(height);
    }

    @Override
    public float getLeft() {
        return entity.getLeft();
    }

    @Override
    public float getBottom() {
        return entity.getBottom();
    }

    @Override
    public Shape2D getViewBound() {
        return entity.getViewBound();
    }

    @Override
    public void setOrigin(float x, float y) {
        entity.setOrigin(x, y);
    }

    @Override
    public Vector2 getPivot() {
        return entity.getPivot();
    }

    @Override
    public float getRotation() {
        return entity.getRotation();
    }

    @Override
    public void setRotation(float degrees) {
        entity.setRotation(degrees);
    }

    @Override
    public float getScale() {
        return entity.getScale();
    }

    @Override
    public void setScale(float scale) {
        entity.setScale(scale);
    }

    @Override
    public float getAlpha() {
        return entity.getAlpha();
    }

    @Override
    public void setAlpha(float alpha) {
        entity.setAlpha(alpha);
    }

    @Override
    public float getOffsetY() {
        return entity.getOffsetY();
    }

    @Override
    public void setOffsetY(float offsetY) {
        entity.setOffsetY(offsetY);
    }
}
