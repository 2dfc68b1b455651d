package com.obmebex.lms.course.object.collect.bird;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The bird game's files: its layout's regions, skeletons and sounds, and the item pictures
 * ({@code <game folder>/<name>.png}), read when the world asks for them.
 */
public class ObjectCollectBirdAsset extends BaseEnglishAsset {

    public ObjectCollectBirdAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
