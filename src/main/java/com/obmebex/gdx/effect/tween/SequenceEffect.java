/*
 * Builds all appended effects into one Timeline sequence in append order. The first effect's
 * entity is the target, so start() runs the whole chain through that entity's world.
 */
package com.obmebex.gdx.effect.tween;

import java.util.ArrayList;
import java.util.List;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

/**
 * Runs effects one after the other.
 */
public class SequenceEffect extends BaseEffect {

    private final List<BaseEffect> effects = new ArrayList<>();

    public SequenceEffect append(BaseEffect effect) {
        effects.add(effect);
        return this;
    }

    @Override
    protected Entity getTarget() {
        // With no effects appended the target is null.
        return effects.isEmpty() ? null : effects.get(0).getTarget();
    }

    @Override
    protected BaseTween<?> build() {
        Timeline timeline = Timeline.createSequence();
        for (BaseEffect effect : effects) {
            BaseTween<?> tween = effect.build();
            // Timeline.push has separate overloads for Tween and Timeline, so the built tween is
            // cast to pick one.
            if (tween instanceof Tween) {
                timeline.push((Tween) tween);
            } else {
                timeline.push((Timeline) tween);
            }
        }
        return timeline;
    }
}
