package com.obmebex.lms.course.object.find.room;

import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.object.find.room.entity.ObjectFindRoomEntity;

/**
 * The room: each object ({@code object_i}, value = argument i) is dragged onto its target
 * ({@code target_i}, the film: level 1 empty, level 3 matched), whose name is spoken. Three matches
 * end a round; the objects come back for the next one, and in the last round the targets stay
 * hidden until matched. The third round ends the game.
 */
public class ObjectFindRoomWorld extends BaseEnglishWorld {

    public static final int ROUND_COUNT = 3;

    /** Time from the last match to the end of the game. */
    public static final float DELAY_FINISH = 0.5f;

    public LevelListEntity[] targets;

    /** The word of each target, spoken when it is matched. */
    public String[] targetNames;

    public ObjectFindRoomEntity[] objects;

    /** Rounds played; the entities move it on. */
    public int round;

    /** Matches in this round; the entities count them. */
    public int matchCount;

    private Mascot mascot;

    /** A matched object is settling; the hint waits. */
    private boolean busy;

    public ObjectFindRoomWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        round = 0;
        targetNames = englishGame.getArguments();
        targets = new LevelListEntity[targetNames.length];
        objects = new ObjectFindRoomEntity[targetNames.length];
        for (int i = 0; i < targetNames.length; i++) {
            targets[i] = (LevelListEntity) findEntityAt("target", i);
            // The object puts itself in the world in place of the scene entity.
            objects[i] = new ObjectFindRoomEntity((FrameAnimationEntity) findEntityAt("object", i), targetNames[i]);
        }

        SpineAnimationEntity sceneMascot = (SpineAnimationEntity) findEntity("mascot");
        mascot = new Mascot(sceneMascot);
        removeEntity(sceneMascot);
        addEntity(mascot);

        startRound();
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a");
    }

    /** Empties the targets (hidden in the last round) and brings the objects back. */
    public void startRound() {
        matchCount = 0;
        busy = false;
        for (LevelListEntity target : targets) {
            target.setLevel(1);
            target.setVisibility(round == ROUND_COUNT - 1 ? 1 : 0);
        }
        for (ObjectFindRoomEntity object : objects) {
            object.reset();
        }
    }

    /**
     * The target a dropped object matches: the one of its value that it overlaps (a right move),
     * else -1. Dropping it on another target is a wrong move.
     */
    public int findMatchIndex(ObjectFindRoomEntity entity) {
        for (int i = 0; i < targets.length; i++) {
            if (targetNames[i].equals(entity.getValue()) && entity.overlaps(targets[i])) {
                recordResult(true);
                return i;
            }
        }
        for (LevelListEntity target : targets) {
            if (entity.overlaps(target)) {
                recordResult(false);
                break;
            }
        }
        return -1;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public Mascot getMascot() {
        return mascot;
    }

    /** All rounds are played: input stops and the game ends a moment later. */
    public void complete() {
        finishAfter(DELAY_FINISH);
    }

    /** Shows the first object still in place being dragged to its target. */
    @Override
    public void onIdle() {
        if (busy) {
            return;
        }
        for (int i = 0; i < objects.length; i++) {
            if (objects[i].getStatus() == 0 && objects[i].getVisibility() == 0) {
                showDragHint(objects[i].getCenterPosition(), targets[i].getCenterPosition());
                return;
            }
        }
    }

    /** The room's mascot, which plays an animation by name. */
    public static class Mascot extends SpineAnimationEntity {

        public Mascot(SpineAnimationEntity sceneMascot) {
            super(sceneMascot);
        }

        /** Sets the named animation to play once; play() starts it. */
        public SpineAnimationEntity getAnimation(String name) {
            setAnimation(name, false);
            return this;
        }
    }
}
