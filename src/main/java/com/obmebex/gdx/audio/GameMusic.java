package com.obmebex.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

/**
 * A music file (background music) played by the world.
 */
public class GameMusic extends AudioFile {

    public GameMusic(FileHandle file) {
        super(file);
    }
}
