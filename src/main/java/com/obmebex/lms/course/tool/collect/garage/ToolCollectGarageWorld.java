package com.obmebex.lms.course.tool.collect.garage;

import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.lms.course.BaseEnglishWorld;
import com.obmebex.lms.course.tool.collect.garage.entity.ToolCollectGarageEntity;

/**
 * The garage: six tools ({@code tool_0..5}) and six hangers ({@code hanger_0..5}, level 1 empty,
 * level 2 holding a tool). Each tool the player drags and lets go goes to the next hanger; the
 * sixth ends the game.
 */
public class ToolCollectGarageWorld extends BaseEnglishWorld {

    public static final int TOOL_COUNT = 6;

    public ToolCollectGarageEntity[] tools;

    public LevelListEntity[] hangers;

    /** The next free hanger. */
    public int hangerIndex;

    /** Index of the voice {@code sound_<index>} spoken when a tool is hung. */
    public int soundIndex;

    public ToolCollectGarageWorld(JadeAsset asset) {
        super(asset);
    }

    @Override
    public void init() {
        super.init();
        hangerIndex = 0;
        soundIndex = 0;
        tools = new ToolCollectGarageEntity[TOOL_COUNT];
        hangers = new LevelListEntity[TOOL_COUNT];
        for (int i = 0; i < TOOL_COUNT; i++) {
            hangers[i] = (LevelListEntity) findEntityAt("hanger", i);
            hangers[i].setLevel(1);
            tools[i] = new ToolCollectGarageEntity((SpriteEntity) findEntityAt("tool", i));
        }
    }

    @Override
    public void start() {
        super.start();
        playInstructions("i_a_1");
    }

    /** A tool was let go: it counts and goes to the next hanger. */
    public void onCorrectDrop() {
        hideHint();
        recordResult(true);
    }

    /** Speaks the voice of a hung tool ({@code voice/<name>.mp3}); the next tool says the next sound. */
    public void playVoice(String name) {
        playAudio(englishAsset.getVoice(name));
        soundIndex++;
    }

    /** Ends the game a moment after the last tool is hung. */
    public void complete() {
        stopIdleTimer();
        disableInput();
        schedule(new Runnable() {
            @Override
            public void run() {
                englishGame.finish();
            }
        }, 1);
    }

    @Override
    public void onIdle() {
        for (ToolCollectGarageEntity tool : tools) {
            if (tool.getStatus() == 0 && hangerIndex < hangers.length) {
                showDragHint(tool.getCenterPosition(), hangers[hangerIndex].getCenterPosition());
                return;
            }
        }
    }
}
