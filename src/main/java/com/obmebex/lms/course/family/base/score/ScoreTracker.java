/*
 * Holds one player's score and that player's on-screen score display, and offers effects to apply
 * to other entities: an endless spin, a long yoyo wobble and a star burst that cleans itself up.
 * The constructor runs init, which builds the score entity in a screen corner chosen by the
 * character name and adds it to the world. All tweens run on the world's tween manager, so they
 * advance only as that manager is updated. removeScoreEntity takes out both the score entity and
 * its digit sprites.
 */
package com.obmebex.lms.course.family.base.score;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.animation.AnimationEntity;
import com.obmebex.gdx.animation.AnimationListener;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.util.GdxUtil;
import com.obmebex.lms.course.family.base.FamilyGameBaseGame;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;
import com.obmebex.lms.course.family.base.entity.ScoreEntity;

public class ScoreTracker {

    // distance between the culmulative score from the edges of the screen
    private static final float EDGE_MARGIN = 150;

    /**
     * These two bound the random divisor that sets how fast a wobble turns.
     */
    private static final float MIN_SPIN_SCALE = 10;

    private static final float MAX_SPIN_SCALE = 20;

    protected int score;

    protected FamilyGameBaseWorld world;

    protected ScoreEntity scoreEntity;

    protected String character;

    public ScoreTracker(FamilyGameBaseWorld world, String character) {
        this.world = world;
        this.character = character;
        // init is overridable and runs from the constructor, so an override runs before a
        // subclass's own field initializers.
        init();
    }

    protected void init() {
        score = 0;
        // position the score entity on the side of the screen belonged by the
        // paricipating character
        if (character.equals("parent")) { // left side of the screen
            // "parent" gets the top-left corner, 150 in from the left and top edges, with digits
            // rotated 90.
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) world.getGame(), 90,
                    new Vector2(EDGE_MARGIN, world.getHeight() - EDGE_MARGIN));
            scoreEntity.setRotation(-90);
        }
        else { // right side of the screen
            // Any other character name gets the bottom-right corner, with digits rotated -90.
            scoreEntity = new ScoreEntity((FamilyGameBaseGame) world.getGame(), -90,
                    new Vector2(world.getWidth() - EDGE_MARGIN, EDGE_MARGIN));
            scoreEntity.setRotation(90);
        }
        world.addEntity(scoreEntity);

    }

    public int getScore() {
        return score;
    }

    protected void spin(final Entity entity) {
        // spin the specified entity to 360 degrees
        float rotation = entity.getRotation() % 360;

        entity.setRotation(rotation); // removes acumulation of rotation to the
                                      // object if spin is called multiple times
        // tween type 4 animates the rotation
        Tween spin = Tween.to(entity, 4, 16 + 2)
                .target(rotation + 360)
                .ease(Linear.INOUT)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // Restarting from the completion callback makes the spin repeat forever,
                        // one full turn each time.
                        spin(entity);

                    }
                });
        spin.start(world.getTweenManager());

    }

    protected void wobble(final Entity entity) {
        // make the specified entity wobble
        float initialRotation = entity.getRotation();
        // The sign of this value picks the wobble direction and its size the swing in degrees.
        float wobbleScale = GdxUtil.random(90, -90);

        // The duration is the swing divided by a random speed, so a swing of 60 with a divisor of
        // 15 lasts 4.
        Tween wobble = Tween.to(entity, 4, Math.abs(wobbleScale
                / GdxUtil.random(MIN_SPIN_SCALE, MAX_SPIN_SCALE)))
                .target(initialRotation + wobbleScale)
                .repeatYoyo(10000, 0);

        wobble.start(world.getTweenManager());
    }

    protected void showStarBurst(final Entity target) {
        // show the star burst animation 
        final SpineAnimationEntity star = new SpineAnimationEntity(world.getEnglishAsset().getSpineData("star"));
        star.setSkin("silver_star");
        star.setZOrder(50);
        star.setScale(0.5f);
        world.addEntity(star);

        // Spine entities are placed by their position, other entities by their center.
        if (target instanceof SpineAnimationEntity) { // set the position of the
                                                      // star
            star.setPosition(target.getPosition());
        }
        else {
            star.setPosition(target.getCenterPosition());
        }

        star.setAnimation("explode", false);

        star.setAnimationListener(new AnimationListener() {
            @Override
            public void onComplete(AnimationEntity entity) {
                // The star disposes of itself and leaves the world once its explode animation
                // completes, so a caller never has to remove it.
                star.dispose();
                world.removeEntity(star);
            }
        });
        star.play();
    }

    protected void removeScoreEntity() {
        // The digit sprites are separate world entities, so they are removed as well.
        world.removeEntity(scoreEntity);
        scoreEntity.removeCharacters();
    }

}
