package com.obmebex.lms.course.sentence.match.block.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.sentence.match.block.SentenceMatchBlockGame;

/**
 * The place of one word in the sentence, shown by the picture of the word's item (region "item"
 * of {@code <item>.txt}). Its status turns 1 once its word's block sits on it.
 */
public class SentenceMatchBlockFrame extends SpriteEntity {

    private final String word;

    public SentenceMatchBlockFrame(String word, String item, Vector2 position) {
        super(position.x, position.y, region(item, "item"));
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    /** A region of an item's atlas in the game's folder. */
    static TextureRegion region(String item, String name) {
        JadeAsset asset = SentenceMatchBlockGame.getInstance().getAsset();
        return asset.getAtlasRegion(asset.getDirectory() + "/" + item + ".txt", name);
    }
}
