package com.obmebex.lms.course.letter.trace.theatre.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.touch.TouchListener2;
import com.obmebex.gdx.touch.drag.DragListener;
import com.obmebex.lms.course.letter.trace.theatre.LetterTraceTheatreGame;
import com.obmebex.lms.course.letter.trace.theatre.LetterTraceTheatreWorld;

/**
 * The actor the child drags along the current stroke. It draws into the world's live trace;
 * leaving the trace starts the stroke again from its start, and reaching the end finishes it.
 */
public class LetterTraceTheatreActionEntity extends SpriteEntity implements TouchListener2, DragListener {

    private final LetterTraceTheatreWorld world = LetterTraceTheatreGame.getInstance().getWorld();

    private final Vector2 strokeStart = new Vector2();

    /** Whether the actor follows the finger that holds it. */
    private boolean active;

    public LetterTraceTheatreActionEntity(Vector2 start, TextureRegion sourceRegion) {
        super(sourceRegion);
        resetPosition(start);
    }

    /** Puts the actor's centre on a stroke's start. */
    public void resetPosition(Vector2 start) {
        strokeStart.set(start);
        setCenterPosition(start);
    }

    /** Lets the finger that already holds the actor go on into the next stroke. */
    public void activate() {
        active = true;
    }

    @Override
    public void onTouch(int type, float x, float y) {
        if (type == 1) {
            active = true;
        } else if (type == 3) {
            active = false;
        }
    }

    @Override
    public void onDrag(float x, float y, float orgX, float orgY, float dragX, float dragY) {
        if (!active) {
            return;
        }
        setPosition(orgX + dragX, orgY + dragY);
        world.tempTraceDraw.addPoint(getCenterPosition());
        if (!world.isOnTrace(this)) {
            active = false;
            world.resetStroke();
            resetPosition(strokeStart);
        } else if (world.isStrokeFinished(this)) {
            active = false;
            world.finishStroke(canContinue());
        }
    }

    @Override
    public void onDragEnd(float x, float y, float orgX, float orgY, float dragX, float dragY) {
    }

    /** Whether the next stroke of the letter starts where the actor is, so it can go straight on. */
    private boolean canContinue() {
        if (world.strokeIndex + 1 >= world.strokeCount) {
            return false;
        }
        Vector2 next = world.traceParser.getStrokePoints(world.strokeIndex + 1)[0];
        world.adjustPoint(next, world.currentChar);
        return next.dst(getCenterPosition()) < LetterTraceTheatreWorld.STROKE_TOLERANCE;
    }
}
