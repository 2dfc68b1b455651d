package com.obmebex.lms.course.letter.puzzle.whale;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The whale puzzle's files: the layout of the current letter ({@code {0}} is the letter) names
 * the scene, the star skeleton, the finished picture and the sounds.
 */
public class LetterPuzzleWhaleAsset extends BaseEnglishAsset {

    public LetterPuzzleWhaleAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
