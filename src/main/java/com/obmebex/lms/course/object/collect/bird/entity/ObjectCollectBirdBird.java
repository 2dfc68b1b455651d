/*
 * Moves an animated entity vertically under a constant downward acceleration once the world has
 * started, caps its speeds and tilts it to follow its motion. The constructor takes over an
 * existing entity and puts this copy in the shared world in its place. flap, bounce and the two
 * wall and ground bounces each overwrite one velocity component and play a sound, and the next
 * update integrates from that value. Only the vertical speed moves the entity here. The horizontal
 * speed is kept and capped, and getVelocity exposes it.
 */
package com.obmebex.lms.course.object.collect.bird.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.lms.course.object.collect.bird.ObjectCollectBirdGame;
import com.obmebex.lms.course.object.collect.bird.ObjectCollectBirdWorld;

public class ObjectCollectBirdBird extends SpineAnimationEntity {

    public static final float SCALE = 8.823529F;

    public static final int BOUNCE_UP = 0;
    public static final int BOUNCE_LEFT = 1;
    public static final int BOUNCE_DOWN = 2;

    private ObjectCollectBirdWorld mWorld;

    private Vector2 velocity;
    private Vector2 acceleration;

    /**
     * Adds this copy to the world before the original is removed, so the world holds the new
     * entity in its place. The -10 offset is half of the fixed width of 20.
     */
    public ObjectCollectBirdBird(SpineAnimationEntity bird) {
        super(bird);

        mWorld = ObjectCollectBirdGame.getInstance().getWorld();
        mWorld.addEntity(this);
        mWorld.removeEntity(bird);
        velocity = new Vector2(200, 0);
        acceleration = new Vector2(1764.7058f, 4058.8235f);
        float width = 20;
        setOffsetY(-width / 2);
    }

    @Override
    public void update(float deltaTime) {
        if (mWorld.isStarted) {
            // A copy is scaled, so the stored acceleration keeps its value from frame to frame.
            velocity.add(acceleration.cpy().scl(deltaTime));
            // Caps the downward speed. At 4058.82 per second squared, the speed climbs from 0 to
            // the cap of 1764.71 in about 0.43 s.
            if (velocity.y > 1764.7058f) {
                velocity.y = 1764.7058f;
            }

            if (velocity.x > 200) {
                velocity.x = 200;
            }

            setY(getY() + velocity.y * deltaTime);

            // The angle only changes while rising or falling fast, so between those states it
            // keeps its last value. At 60 frames per second, rising turns it 10 degrees a frame
            // and reaches the -20 limit in two frames.
            float rotation = getRotation();
            if (velocity.y < 0) {
                rotation -= 600 * deltaTime;
                if (rotation < -20)
                    rotation = -20;
            }
            if (isFalling()) {
                rotation += 480 * deltaTime;
                if (rotation > 90)
                    rotation = 90;
            }
            setRotation(rotation);
        }
        // Runs even before the world starts, so the animation keeps playing while the motion is
        // frozen.
        super.update(deltaTime);
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    public void flap() {
        // With gravity at 4058.82, this upward speed falls to 0 in about 0.22 s. It passes the
        // falling threshold of 970.59 about 0.24 s after that.
        velocity.y = -882.3529f;
        mWorld.playSound("flap", 1.0f);
    }

    public void bounce() {
        velocity.y = -617.64703f;
        mWorld.playSound("bounce", 1.0f);
    }

    public void bounceOffWall() {
        hit();
        // The speed is sent back at twice the cap. The x acceleration of 1764.71 brings it back to
        // the cap of 200 in about 0.34 s.
        velocity.x = -200 * 2.0f;
        mWorld.playSound("bounce", 1.0f);
    }

    public void bounceOffGround() {
        hit();
        // A small downward speed replaces whatever speed the entity had when it hit the ground.
        velocity.y = 88.23529f;
        mWorld.playSound("bounce", 1.0f);
    }

    /**
     * Plays the hit animation.
     */
    public void hit() {
        setAnimation("hit", false);
        play();
    }

    public boolean isFalling() {
        // Tilting toward 90 degrees starts only above this speed, not as soon as the entity moves
        // downward.
        return velocity.y > 970.5882f;
    }

    public boolean isRising() {
        return velocity.y < 0;
    }

}
