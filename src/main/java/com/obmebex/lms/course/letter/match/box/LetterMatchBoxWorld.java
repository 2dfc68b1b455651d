package com.obmebex.lms.course.letter.match.box;

import com.badlogic.gdx.utils.Timer;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.letter.match.box.entity.LetterMatchBoxEntity;

/**
 * Eight letter boxes (scene Spines {@code select_0..7}) to drag onto their targets
 * ({@code target_0..7}, hidden until matched); box i speaks the letter of argument i. The boxes
 * count their matches here, and the eighth match ends the game.
 */
public class LetterMatchBoxWorld extends BaseEnglishWorld {

    /** Number of boxes, and of matches that win. */
    public static final int BOX_COUNT = 8;

    /** Time from the last match to the end of the game. */
    public static final float DELAY_FINISH = 1.0f;

    /** Played on a target when its box lands there. */
    public SpineAnimationEntity shine;

    /** Boxes matched so far, shared by every box. */
    public int matchCount;

    public LetterMatchBoxEntity[] boxes;

    public LetterMatchBoxWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        matchCount = 0;

        shine = (SpineAnimationEntity) findEntity("shine");
        shine.setVisibility(1);

        String[] letters = englishGame.getArguments();
        boxes = new LetterMatchBoxEntity[BOX_COUNT];
        for (int i = 0; i < BOX_COUNT; i++) {
            SpriteEntity target = (SpriteEntity) findEntityAt("target", i);
            target.setVisibility(1);
            // The box puts itself in the world in place of the scene Spine.
            boxes[i] = new LetterMatchBoxEntity((SpineAnimationEntity) findEntityAt("select", i), target,
                    englishAsset.getPhonics(letters[i]), englishAsset.getWordVoice(letters[i]));
        }
    }

    /** All boxes are matched: input stops and the game ends a moment later. */
    @Override
    public void finish() {
        disableInput();
        schedule(new Timer.Task() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, DELAY_FINISH);
    }

    /** Shows the first box not matched yet being dragged to its target. */
    @Override
    public void onIdle() {
        for (LetterMatchBoxEntity box : boxes) {
            if (box.isDraggable()) {
                showDragHint(box.getCenterPosition(), box.getTarget().getCenterPosition());
                break;
            }
        }
    }
}
