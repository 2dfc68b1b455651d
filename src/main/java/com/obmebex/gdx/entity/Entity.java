package com.obmebex.gdx.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.touch.TouchListener;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.gdx.tween.motion.Motion;

/**
 * Base of everything a world holds: position, size, transform, visibility, touch and user data.
 * Position is the top-left corner (y grows downward) unless a subclass says otherwise.
 */
public abstract class Entity {

    static {
        Tween.registerAccessor(Entity.class, new EntityAccessor());
        Tween.registerAccessor(Vector2.class, new Vector2Accessor());
    }

    protected float mAlpha = 1f;
    protected Vector2 mPosition = new Vector2();
    protected float mWidth;
    protected float mHeight;

    private float originX;
    private float originY;
    private boolean originSet;
    private float rotation;
    private float scale = 1f;
    private int visibility;
    private int zOrder;
    private float offsetY;

    private String name;
    private int tag;
    private Object userData;
    private Map<String, Object> properties;
    private int status;

    private boolean touchable = true;
    private float touchPadding;
    private Shape2D touchBounds;
    private float hitRadius;
    private final List<TouchListener> touchListeners = new ArrayList<>();
    private float dragOrgX, dragOrgY, dragDownX, dragDownY;

    private int gravity;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private float entranceDelay;

    private GameWorld world;

    /** Called by the world every frame. */
    public void update(float delta) {
    }

    /** Called by the world every frame for a shown entity, inside batch.begin/end. */
    public void draw(Batch batch) {
    }

    /** The area used for touch and overlap tests; the bounds by default. */
    public Shape2D getViewBound() {
        return getBounds();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // ---- geometry

    public float getX() {
        return mPosition.x;
    }

    public float getY() {
        return mPosition.y;
    }

    public void setX(float x) {
        setPosition(x, getY());
    }

    public void setY(float y) {
        setPosition(getX(), y);
    }

    public void setPosition(float x, float y) {
        mPosition.set(x, y);
    }

    public void setPosition(Vector2 position) {
        setPosition(position.x, position.y);
    }

    /** A new vector each call. */
    public Vector2 getPosition() {
        return new Vector2(getX(), getY());
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public void setBounds(float x, float y, float width, float height) {
        setPosition(x, y);
        setWidth(width);
        setHeight(height);
    }

    /** Left edge of the bounds (differs from getX for Spine entities). */
    public float getLeft() {
        return getX();
    }

    public float getBottom() {
        return getY();
    }

    public float getTop() {
        return getBottom() + getHeight();
    }

    public void setLeft(float left) {
        setX(getX() + left - getLeft());
    }

    public void setTop(float top) {
        setY(getY() + top - getTop());
    }

    public float getCenterX() {
        return getLeft() + getWidth() / 2f;
    }

    public float getCenterY() {
        return getBottom() + getHeight() / 2f;
    }

    public Vector2 getCenterPosition() {
        return new Vector2(getCenterX(), getCenterY());
    }

    public void setCenterX(float x) {
        setX(getX() + x - getCenterX());
    }

    public void setCenterY(float y) {
        setY(getY() + y - getCenterY());
    }

    public void setCenterPosition(float x, float y) {
        setPosition(getX() + x - getCenterX(), getY() + y - getCenterY());
    }

    public void setCenterPosition(Vector2 center) {
        setCenterPosition(center.x, center.y);
    }

    // ---- transform

    /** Rotation and scale pivot, relative to the top-left corner; the centre until set. */
    public void setOrigin(float x, float y) {
        originX = x;
        originY = y;
        originSet = true;
    }

    public Vector2 getPivot() {
        return new Vector2(getOriginX(), getOriginY());
    }

    protected float getOriginX() {
        return originSet ? originX : getWidth() / 2f;
    }

    protected float getOriginY() {
        return originSet ? originY : getHeight() / 2f;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    // ---- display

    /** 0 = shown, 1 = hidden. */
    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /** Draw order: higher on top. */
    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    /** Y offset applied when drawing (the bounds are not moved). */
    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    // ---- identity and data

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    public void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new HashMap<>();
        }
        properties.put(key, value);
    }

    /** A free int slot; drag containers use 0 idle, 1 dragging, 2 settling, 3 reverting, 4 done. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // ---- layout parameters (read by the widget containers)

    /** Android gravity values: 17 = centre. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setMargin(float margin) {
        marginLeft = marginTop = marginRight = marginBottom = margin;
    }

    public void setMarginTop(float margin) {
        marginTop = margin;
    }

    public void setMarginBottom(float margin) {
        marginBottom = margin;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginRight() {
        return marginRight;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    /** Delay before this entity's entrance, read by the world. */
    public void setEntranceDelay(float delay) {
        entranceDelay = delay;
    }

    public float getEntranceDelay() {
        return entranceDelay;
    }

    // ---- bounds and touch

    public Shape2D getBounds() {
        return new Rectangle(getLeft(), getBottom(), getWidth(), getHeight());
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public boolean isTouchable() {
        return touchable;
    }

    /** Grows the hit area on every side. */
    public void setTouchPadding(float padding) {
        touchPadding = padding;
    }

    /** Replaces the hit area by this shape (world coordinates). */
    public void setTouchBounds(Shape2D bounds) {
        touchBounds = bounds;
    }

    public Shape2D getTouchBounds() {
        return touchBounds;
    }

    /** Makes the hit area a circle of this radius around the centre. */
    public void setHitRadius(float radius) {
        hitRadius = radius;
    }

    public void addTouchListener(TouchListener listener) {
        if (listener != null) {
            touchListeners.add(listener);
        }
    }

    /** Whether the hit area contains the point. */
    public boolean contains(float x, float y) {
        if (touchBounds != null) {
            return touchBounds.contains(x, y);
        }
        if (hitRadius > 0) {
            return Vector2.dst(x, y, getCenterX(), getCenterY()) <= hitRadius;
        }
        Shape2D view = getViewBound();
        if (view instanceof Rectangle) {
            Rectangle r = (Rectangle) view;
            return x >= r.x - touchPadding && x <= r.x + r.width + touchPadding
                    && y >= r.y - touchPadding && y <= r.y + r.height + touchPadding;
        }
        return view != null && view.contains(x, y);
    }

    /** Whether the view bounds of the two entities overlap. */
    public boolean overlaps(Entity other) {
        return area().overlaps(other.area());
    }

    private Rectangle area() {
        Shape2D view = getViewBound();
        return view instanceof Rectangle ? (Rectangle) view : (Rectangle) getBounds();
    }

    /** Whether the world should give a touch down at x,y to this entity. */
    public boolean hit(float x, float y) {
        boolean handles = !touchListeners.isEmpty() || this instanceof TouchListener2 || this instanceof DragListener;
        return handles && getVisibility() == 0 && isTouchable() && contains(x, y);
    }

    /** Touch from the world: type 1 down, 2 move, 3 up. */
    public void fireTouch(int type, float x, float y, int pointer) {
        if (type == 1) {
            dragOrgX = getX();
            dragOrgY = getY();
            dragDownX = x;
            dragDownY = y;
        }
        for (TouchListener listener : touchListeners.toArray(new TouchListener[0])) {
            listener.onTouch(this, type, x, y);
            if (type == 1) {
                listener.onTouchDown(this, pointer, x, y);
            } else if (type == 3) {
                listener.onTouchUp(this, pointer, x, y);
            }
        }
        if (this instanceof TouchListener2) {
            ((TouchListener2) this).onTouch(type, x, y);
        }
        if (this instanceof DragListener) {
            DragListener drag = (DragListener) this;
            if (type == 2) {
                drag.onDrag(x, y, dragOrgX, dragOrgY, x - dragDownX, y - dragDownY);
            } else if (type == 3) {
                drag.onDragEnd(x, y, dragOrgX, dragOrgY, x - dragDownX, y - dragDownY);
            }
        }
    }

    // ---- world and effects

    public GameWorld getWorld() {
        return world;
    }

    public void setWorld(GameWorld world) {
        this.world = world;
    }

    /** Starts the motion on this entity with its world's tween manager. */
    public BaseTween<?> addEffect(Motion motion) {
        GameWorld w = getWorld();
        if (w == null && this instanceof EntitySet) {
            for (Entity e : ((EntitySet) this).getEntities()) {
                if (e.getWorld() != null) {
                    w = e.getWorld();
                    break;
                }
            }
        }
        return motion.start(this, w == null ? null : w.getTweenManager());
    }

    public void dispose() {
    }
}
