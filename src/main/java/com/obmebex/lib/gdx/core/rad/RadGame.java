package com.obmebex.lib.gdx.core.rad;

import com.obmebex.gdx.jade.JadeGame;

/**
 * A game of a course: its world and asset know the course's shared folders.
 */
public abstract class RadGame<U extends RadWorld, V extends RadAsset> extends JadeGame<U, V> {
}
