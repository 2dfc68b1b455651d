/*
 * Spawns flowCount sprites that move in a loop along a polyline of points, each one shifted by its
 * own random offset. Each sprite is picked at random from the given frames, centred at the first
 * point plus its offset, and added to the world. When there are two or more points, each sprite
 * gets an endlessly repeating tween sequence with one leg per segment, started after a random
 * delay. clear relies on start2 having filled flowObjects.
 */
package com.obmebex.lms.course.letter.trace.theatre;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameWorld;
import com.obmebex.gdx.util.GdxUtil;

public class FlowEffect extends EffectBase {

    private SpriteEntity[] flowObjects;
    private GameWorld world;

    private Vector2[] flowPoints;
    private TextureRegion[] flowTextures;
    private int flowCount;
    private float offsetRadius;
    private float flowSpeed;

    public FlowEffect(GameWorld world, Vector2[] newPoints, TextureRegion[] newBubbleFrames, int newFlowCount, float newOffsetRadius, float newFlowSpeed) {
        this.world = world;
        this.flowPoints = newPoints;
        this.flowTextures = newBubbleFrames;
        this.flowCount = newFlowCount;
        this.offsetRadius = newOffsetRadius;
        this.flowSpeed = newFlowSpeed;
    }

    @Override
    public void start2() {
        // The array is rebuilt on every start2, so clear only reaches sprites from the latest
        // start.
        flowObjects = new SpriteEntity[flowCount];
        for (int i = 0; i < flowCount; i++) {
            TextureRegion t = flowTextures[GdxUtil.randomInt(flowTextures.length)];
            // The cosine and the sine each take their own random angle, so each axis offset lies
            // between -offsetRadius and +offsetRadius. With radius 10, every sprite runs within 10
            // units of the path on each axis.
            float xOffset = (float) (offsetRadius * Math.cos(GdxUtil.randomDouble(2 * Math.PI)));
            float yOffset = (float) (offsetRadius * Math.sin(GdxUtil.randomDouble(2 * Math.PI)));
            SpriteEntity flowObject = new SpriteEntity(t);
            flowObject.setZOrder(zOrder);
            world.addEntity(flowObject);
            flowObjects[i] = flowObject;
            flowObjects[i].setCenterPosition(flowPoints[0].cpy().add(xOffset, yOffset));
            if (flowPoints.length > 1) {
                // This local value shadows the inherited delay field. It is a random value up to
                // getDuration(), so with duration 5 the sprites start between 0 and 5 seconds
                // apart instead of all at once.
                float delay = GdxUtil.randomFloat(getDuration());
                Timeline tl = Timeline.createSequence();
                for (int j = 1; j < flowPoints.length; j++) {
                    float dis = flowPoints[j].cpy().sub(flowPoints[j - 1]).len();
                    // Leg time is length over speed, so every sprite moves at the same rate.
                    // Example: a 200-unit segment at speed 100 takes 2 seconds.
                    float duration = dis / flowSpeed;
                    // The end value is the point plus this sprite's offset, less half the region's
                    // width and height (integer division). It matches the centred placement used
                    // for the start.
                    float endX = flowPoints[j].x + xOffset - t.getRegionWidth() / 2;
                    float endY = flowPoints[j].y + yOffset - t.getRegionHeight() / 2;
                    tl.push(Tween.to(flowObject, 3, duration).target(endX, endY).ease(Linear.INOUT));
                }
                // repeat(-1, 0) makes the tween engine loop the sequence with no pause between
                // loops. The start delay is the inherited base delay plus this sprite's random
                // stagger.
                tl.repeat(-1, 0).delay(this.delay + delay).start(world.getTweenManager());
            }

        }
    }

    @Override
    public void clear() {
        for (int i = 0; i < flowCount; i++) {
            // Tweens on each sprite are killed before it is disposed and removed, so no running
            // tween keeps updating a removed sprite.
            world.getTweenManager().killTarget(flowObjects[i]);
            flowObjects[i].dispose();
            world.removeEntity(flowObjects[i]);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

}
