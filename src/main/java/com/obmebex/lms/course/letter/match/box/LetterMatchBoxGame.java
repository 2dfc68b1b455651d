package com.obmebex.lms.course.letter.match.box;

import com.obmebex.lms.course.BaseEnglishAsset;
import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

/**
 * Match the letter boxes: the arguments are the letters of the eight boxes.
 */
public class LetterMatchBoxGame extends BaseEnglishGame<LetterMatchBoxWorld, BaseEnglishAsset> {

    private static WeakReference<LetterMatchBoxGame> instanceRef;

    /** The running game; a collected one is built again, as its entities look it up here. */
    public static LetterMatchBoxGame getInstance() {
        LetterMatchBoxGame ret = instanceRef == null ? null : instanceRef.get();
        if (ret == null) {
            ret = new LetterMatchBoxGame();
            instanceRef = new WeakReference<LetterMatchBoxGame>(ret);
        }
        return ret;
    }

    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }
}
