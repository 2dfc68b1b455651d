/*
 * Declares what every world must supply: adding and removing entities, its tween manager and shape
 * renderer, timed tasks, and sounds played by name.
 */
package com.obmebex.gdx.game;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.schedule.ScheduledTask;

/**
 * Root of all worlds: holds entities, runs their tweens and timed tasks.
 */
public abstract class GameWorld {

    public abstract void addEntity(Entity entity);

    public abstract void removeEntity(Entity entity);

    public abstract TweenManager getTweenManager();

    public abstract ShapeRenderer getShapeRenderer();

    public abstract void schedule(Timer.Task task, float delaySeconds);

    /**
     * Unlike the Timer.Task overload, this one hands back a ScheduledTask for the runnable.
     */
    public abstract ScheduledTask schedule(Runnable runnable, float delaySeconds);

    public abstract void playSound(String name);
}
