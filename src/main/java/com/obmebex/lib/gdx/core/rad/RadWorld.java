package com.obmebex.lib.gdx.core.rad;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * The world of a course game.
 */
public abstract class RadWorld extends JadeWorld {

    public RadWorld(JadeAsset asset, float width, float height) {
        super(asset, width, height);
    }
}
