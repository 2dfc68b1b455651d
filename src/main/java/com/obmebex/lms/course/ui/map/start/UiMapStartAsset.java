package com.obmebex.lms.course.ui.map.start;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The intro's assets: its layout (the "introduction" skeleton and the voices it plays).
 */
public class UiMapStartAsset extends BaseEnglishAsset {

    public UiMapStartAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
