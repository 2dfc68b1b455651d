/*
 * Defines a rhythm song item that declares no item infos of its own.
 */
package com.obmebex.lms.course.letter.song.rhythm;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;

public class LetterSongRhythmItem extends JadeItem {

    public LetterSongRhythmItem(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public JadeItemInfo[] getItemInfos() {
        // Returns a new empty array on each call.
        return new JadeItemInfo[] {};
    }

}
