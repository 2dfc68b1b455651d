package com.obmebex.lms.course.sentence.match.block.entity;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.drag.DragAndDropEntityContainer;
import com.obmebex.lms.course.sentence.match.block.SentenceMatchBlockGame;
import com.obmebex.lms.course.sentence.match.block.SentenceMatchBlockWorld;

import java.util.Arrays;

/**
 * A word block (region "word" of {@code <item>.txt}, the word written on it). It starts on its
 * frame and is scattered to its away point; dropped on a free frame of the same word it settles
 * there, on another word's frame it is a miss, and it goes back. Once every block sits on a frame,
 * the sentence plays.
 */
public class SentenceMatchBlockEntity extends DragAndDropEntityContainer<SpriteEntity> {

    public static final float DURATION_SETTLE = 0.3f;
    public static final float DURATION_REVERT = 0.3f;

    private final SentenceMatchBlockWorld world = SentenceMatchBlockGame.getInstance().getWorld();

    private final String word;

    public SentenceMatchBlockEntity(String word, String item, Vector2 framePosition, Vector2 awayPosition, int rotation) {
        super(new SpriteEntity(SentenceMatchBlockFrame.region(item, "word")));
        this.word = word;
        setPosition(framePosition);
        setRotation(rotation);
        setTargetPosition(awayPosition);
        // Its place in the sentence: the index of its frame's position.
        setUserData(world.framePositions.indexOf(framePosition));
    }

    public String getWord() {
        return word;
    }

    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        if (getStatus() != 1) {
            return;
        }
        SentenceMatchBlockFrame hit = null;
        for (SentenceMatchBlockFrame frame : world.frames) {
            if (frame.getStatus() == 0 && overlaps(frame) && (hit == null || frame.getWord().equals(word))) {
                hit = frame;
            }
        }
        if (hit != null && hit.getWord().equals(word)) {
            settle(hit);
        } else {
            if (hit != null) {
                world.recordResult(false);
            }
            revert(DURATION_REVERT);
        }
    }

    /** Moves upright onto the frame; the last block to settle starts the sentence. */
    private void settle(SentenceMatchBlockFrame frame) {
        world.recordResult(true);
        frame.setStatus(1);
        setDraggable(false);
        setUserData(Arrays.asList(world.frames).indexOf(frame));
        Timeline.createParallel()
                .push(Tween.to(this, 4, DURATION_SETTLE).target(Math.round(getRotation() / 360f) * 360f))
                .push(Tween.to(this, 7, DURATION_SETTLE).target(1f))
                .start(world.getTweenManager());
        moveTo(frame.getPosition(), DURATION_SETTLE, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                setStatus(4);
                world.settledCount++;
                if (world.settledCount >= world.blocks.length) {
                    world.playSentenceAudio();
                }
            }
        });
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        BitmapFont font = SentenceMatchBlockGame.getInstance().getAsset().font;
        GlyphLayout text = new GlyphLayout(font, word);
        Matrix4 old = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(old.cpy().translate(getCenterX(), getCenterY(), 0)
                .rotate(0, 0, 1, getRotation()).scale(getScale(), getScale(), 1));
        font.draw(batch, text, -text.width / 2, -text.height / 2);
        batch.setTransformMatrix(old);
    }
}
