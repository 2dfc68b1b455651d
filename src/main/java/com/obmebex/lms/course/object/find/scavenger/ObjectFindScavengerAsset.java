package com.obmebex.lms.course.object.find.scavenger;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * Assets of the scavenger hunt: the layout's containers; the item pictures are read on demand.
 */
public class ObjectFindScavengerAsset extends BaseEnglishAsset {

    public ObjectFindScavengerAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
