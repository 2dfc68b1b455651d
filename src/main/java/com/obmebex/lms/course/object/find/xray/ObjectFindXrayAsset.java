package com.obmebex.lms.course.object.find.xray;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * Assets of the X-ray game: the layout's scene; the window's lamps ({@code green_light},
 * {@code red_light}: frame 0 off, 1 lit) and cable ({@code line}) are regions of its atlas.
 */
public class ObjectFindXrayAsset extends BaseEnglishAsset {

    public ObjectFindXrayAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
