package com.obmebex.gdx.jade;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.game.GameWorld;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A layer of a world's entities, drawn in order of their z order (then in the order added).
 */
public class EntityLayer {

    private static final Comparator<Entity> BY_Z_ORDER = Comparator.comparingInt(Entity::getZOrder);

    private final GameWorld world;
    private final List<Entity> entities = new ArrayList<>();

    public EntityLayer(GameWorld world) {
        this.world = world;
    }

    /** Adds an entity; a set brings its members along. */
    public void add(Entity entity) {
        if (!entities.contains(entity)) {
            entity.setWorld(world);
            entities.add(entity);
        }
        if (entity instanceof EntitySet) {
            for (Entity member : ((EntitySet) entity).getEntities()) {
                add(member);
            }
        }
    }

    /** Removes an entity; a set takes its members along. */
    public void remove(Entity entity) {
        entities.remove(entity);
        if (entity instanceof EntitySet) {
            for (Entity member : ((EntitySet) entity).getEntities()) {
                remove(member);
            }
        }
    }

    public boolean contains(Entity entity) {
        return entities.contains(entity);
    }

    /** The entities in drawing order, as a copy. */
    public List<Entity> getEntities() {
        List<Entity> sorted = new ArrayList<>(entities);
        sorted.sort(BY_Z_ORDER);
        return sorted;
    }

    public void update(float delta) {
        for (Entity entity : new ArrayList<>(entities)) {
            entity.update(delta);
        }
    }

    public void draw(Batch batch) {
        for (Entity entity : getEntities()) {
            if (entity.getVisibility() == 0) {
                entity.draw(batch);
            }
        }
    }
}
