package com.obmebex.lms.course.letter.trace.theatre;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The files of the theatre: its layout (per letter, "{0}" in a path is the letter) and the trace
 * files the world reads itself.
 */
public class LetterTraceTheatreAsset extends BaseEnglishAsset {

    public LetterTraceTheatreAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
