/*
 * Shows a score as two digit sprites, tens and units, each textured from one of ten regions named
 * score_number_0 to score_number_9 and rotated to match the player's side. The digit sprites are
 * separate entities added to the world, while this entity only holds the size and center they are
 * placed around. setScore splits the score into digits, places the sprites, swaps their textures
 * and bounces any digit that changed since the previous call. removeCharacters must be called to
 * take the sprites out of the world, since removing this entity alone leaves them there.
 */
package com.obmebex.lms.course.family.base.entity;

import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.effect.tween.BaseEffect;
import com.obmebex.gdx.effect.tween.SequenceEffect;
import com.obmebex.gdx.effect.tween.move.MoveEffect;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.course.family.base.FamilyGameBaseAsset;
import com.obmebex.lms.course.family.base.FamilyGameBaseGame;
import com.obmebex.lms.course.family.base.FamilyGameBaseWorld;

public class ScoreEntity extends PlaceholderEntity {

    private static final float REGION_WIDTH = 150;

    private static final float REGION_HEIGHT = 150;

    private static final int NUM_REGION = 10; // total number of regions within
                                              // the sprite sheet

    private static final int NUM_CHARACTER = 2; // total number of digit
                                                // entities

    private int[] mDigits = new int[NUM_CHARACTER]; // digits of the score

    private int[] mShownDigits = new int[NUM_CHARACTER]; // digits shown by the
                                                        // last update

    private SpriteEntity[] characters;

    private FamilyGameBaseAsset asset;

    private FamilyGameBaseGame game;

    private FamilyGameBaseWorld world;

    private float rotation;

    private int score;

    private TextureRegion[] regions;

    public ScoreEntity(FamilyGameBaseGame game, float rotation, Vector2 centerPosition) {
        this.game = game;
        world = (FamilyGameBaseWorld) game.getWorld();
        asset = (FamilyGameBaseAsset) game.getAsset();
        this.rotation = rotation;
        score = 0;

        regions = new TextureRegion[NUM_REGION];
        // The region index equals the digit it shows, so regions[d] can be looked up directly by a
        // digit d.
        for (int i = 0; i < NUM_REGION; i++) { // gather all the regions from the
                                               // sprite sheet
            regions[i] = asset.getTextureRegion("score_number_" + i);
        }
        setWidth(REGION_WIDTH);
        setHeight(250);
 
        // The center is set after the size so it is computed with the width and height just given.
        setCenterPosition(centerPosition);
        characters = new SpriteEntity[NUM_CHARACTER];
        for (int i = 0; i < NUM_CHARACTER; i++) {
            // Both sprites start on the zero region, matching the initial score of 0.
            SpriteEntity character = new SpriteEntity(regions[0]);
            character.setRotation(rotation);
            world.addEntity(character);
            characters[i] = character;
        }
        characters[0].setVisibility(1);
        characters[1].setVisibility(0);
        characters[1].setPosition(centerPosition.x, centerPosition.y);

    }

    public void setScore(int score) {
        this.score = score;

        if (String.valueOf(score).length() == 1) { // when score is only one
                                                   // digit, second position is
                                                   // used
            characters[0].setVisibility(1);
            characters[1].setVisibility(0);
            characters[1].setPosition(getCenterX(), getCenterY());
        }
        else {
            characters[0].setVisibility(0);
            characters[1].setVisibility(0);
            // With rotation 90 the factor is 1 and the offset is 150 / 3 = 50, so tens sit 50
            // below the center and units 50 above; with rotation -90 the two are swapped.
            characters[0].setPosition(getCenterX(), getCenterY() - (rotation / 90) * (REGION_HEIGHT / 3));
            characters[1].setPosition(getCenterX(), getCenterY() + (rotation / 90) * (REGION_HEIGHT / 3));

        }

        updateDigits(score);
        for (int i = 0; i < NUM_CHARACTER; i++) {
            characters[i].setTextureRegion(regions[mDigits[i]]);

            if (mShownDigits[i] != mDigits[i]) // if update animation not
                                                    // already applied
            {
                createBounce(characters[i], 20, 0.2f).start();
            }
 
            // Recording the digit means the next call bounces only digits that actually change;
            // since both start at 0, setScore(0) bounces nothing.
            mShownDigits[i] = mDigits[i];
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    // convert the score into digits in order to lookup image within the sprite
    // sheet
    private void updateDigits(int score) {
        // set the maximum score to display as 99
        if (score > 99) {
            // Scores above 99 are shown as 99, since only two digits exist.
            score = 99;
        }

        // For 47 the tens digit is 4 and the units digit is 47 - 40 = 7.
        mDigits[0] = (score / 10);
        mDigits[1] = (score - (10 * mDigits[0]));
    }

    // animate the text bouncing
    private BaseEffect createBounce(Entity target, float offset, float duration) {
        // With offset 20, duration 0.2 and rotation 90, the sprite moves 20 to the right in 0.05
        // and back to its starting x in another 0.05; the return target is the position read
        // before the bounce starts.
        SequenceEffect bounce = new SequenceEffect().append(
                new MoveEffect(target)
                        .target(target.getX() + ((rotation / 90) * offset), target.getY())
                        .duration(duration / 4).ease(Cubic.OUT))
                .append(new MoveEffect(target).target(target.getX(), target.getY()).duration(duration / 4)
                        .ease(Cubic.IN));

        return bounce;
    }

    // remove the digit entities of the score from the world
    public void removeCharacters() {
        // Only the digit sprites are removed here; the tracker removes this entity itself.
        for (SpriteEntity character : characters) {
            world.removeEntity(character);
        }
    }

}
