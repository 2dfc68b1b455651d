package com.obmebex.gdx.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.obmebex.gdx.game.GameWorld;

/**
 * A group of entities handled as one. It draws nothing; its bounds are the union of its members.
 * Moving it moves every member by the same delta; alpha, visibility, z-order, scale and rotation
 * are passed to every member. A world that adds the set adds its members too.
 */
public class EntitySet extends Entity {

    private final List<Entity> entities = new ArrayList<>();

    public EntitySet() {
    }

    public EntitySet(Entity... entities) {
        addAll(entities);
    }

    public EntitySet(List<? extends Entity> entities) {
        for (Entity e : entities) {
            add(e);
        }
    }

    /** Adds a member; if the set is in a world, the member is put in that world too. */
    public void add(Entity entity) {
        if (entity == null || entities.contains(entity)) {
            return;
        }
        entities.add(entity);
        GameWorld world = super.getWorld();
        if (world != null && entity.getWorld() == null) {
            world.addEntity(entity);
        }
    }

    public void addAll(Entity... entities) {
        for (Entity e : entities) {
            add(e);
        }
    }

    /** Takes the entity out of the set (it stays in its world). */
    public void remove(Entity entity) {
        entities.remove(entity);
    }

    /** Detaches the group: every member, and the set itself, leave their worlds. */
    public void remove() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.getWorld() != null) {
                e.getWorld().removeEntity(e);
            }
        }
        if (super.getWorld() != null) {
            super.getWorld().removeEntity(this);
        }
    }

    public boolean contains(Entity entity) {
        return entities.contains(entity);
    }

    /** The members, in the order they were added (read-only view). */
    public List<Entity> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Bounds are computed from the members on every call; nothing to cache. */
    public void updateBounds() {
    }

    @Override
    public float getX() {
        if (entities.isEmpty()) {
            return mPosition.x;
        }
        float min = Float.MAX_VALUE;
        for (Entity e : entities) {
            min = Math.min(min, e.getLeft());
        }
        return min;
    }

    @Override
    public float getY() {
        if (entities.isEmpty()) {
            return mPosition.y;
        }
        float min = Float.MAX_VALUE;
        for (Entity e : entities) {
            min = Math.min(min, e.getBottom());
        }
        return min;
    }

    @Override
    public float getWidth() {
        if (entities.isEmpty()) {
            return mWidth;
        }
        float max = -Float.MAX_VALUE;
        for (Entity e : entities) {
            max = Math.max(max, e.getLeft() + e.getWidth());
        }
        return max - getX();
    }

    @Override
    public float getHeight() {
        if (entities.isEmpty()) {
            return mHeight;
        }
        float max = -Float.MAX_VALUE;
        for (Entity e : entities) {
            max = Math.max(max, e.getBottom() + e.getHeight());
        }
        return max - getY();
    }

    @Override
    public void setPosition(float x, float y) {
        float dx = x - getX();
        float dy = y - getY();
        for (Entity e : entities) {
            e.setPosition(e.getX() + dx, e.getY() + dy);
        }
        mPosition.set(x, y);
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (Entity e : entities) {
            e.setAlpha(alpha);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        for (Entity e : entities) {
            e.setVisibility(visibility);
        }
    }

    @Override
    public void setZOrder(int zOrder) {
        super.setZOrder(zOrder);
        for (Entity e : entities) {
            e.setZOrder(zOrder);
        }
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        for (Entity e : entities) {
            e.setScale(scale);
        }
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        for (Entity e : entities) {
            e.setRotation(degrees);
        }
    }
}
