package com.obmebex.lms.course.animal.collect.jungle;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The jungle's files: its layout holds the animals, their icons and sounds, and the properties
 * {@code name} and {@code animal_a..g} (the words), read with {@link #getProperty(String)}.
 */
public class AnimalCollectJungleAsset extends BaseEnglishAsset {

    public AnimalCollectJungleAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
