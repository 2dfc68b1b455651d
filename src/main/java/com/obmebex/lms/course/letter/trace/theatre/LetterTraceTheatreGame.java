/*
 * Returns one shared game object through getInstance. It is held only by a WeakReference, so once
 * the old instance has been garbage collected the next call creates a fresh one. getType reports
 * AssetInfo.TYPE.
 */
package com.obmebex.lms.course.letter.trace.theatre;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class LetterTraceTheatreGame extends BaseEnglishGame<LetterTraceTheatreWorld, LetterTraceTheatreAsset> {

    private static WeakReference<LetterTraceTheatreGame> instance;

    public static LetterTraceTheatreGame getInstance() {
        LetterTraceTheatreGame game = instance == null ? null : instance.get();
        if (game == null) {
            game = new LetterTraceTheatreGame();
            instance = new WeakReference<LetterTraceTheatreGame>(game);
        }
        return game;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
