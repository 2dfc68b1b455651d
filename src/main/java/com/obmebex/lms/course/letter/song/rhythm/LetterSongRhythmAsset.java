package com.obmebex.lms.course.letter.song.rhythm;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The files of the rhythm game: its layout names the buttons, the icons' skeletons and the song
 * ("{0}" in a path is the song name).
 */
public class LetterSongRhythmAsset extends BaseEnglishAsset {

    public LetterSongRhythmAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
