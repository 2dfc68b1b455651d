package com.obmebex.lms.course.food.story.bake;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lms.course.BaseEnglishAsset;

/**
 * The bake story's files: its layout (the story skeleton and the step properties); the step
 * skeletons and sounds are loaded when the world asks for them.
 */
public class FoodStoryBakeAsset extends BaseEnglishAsset {

    public FoodStoryBakeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
