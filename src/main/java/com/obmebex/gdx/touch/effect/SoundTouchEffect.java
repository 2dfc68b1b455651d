package com.obmebex.gdx.touch.effect;

import com.obmebex.gdx.audio.AudioFile;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.TouchListener;

/**
 * Plays a sound when the entity is touched down.
 */
public class SoundTouchEffect extends TouchListener {

    private final AudioFile sound;

    /** The target is not used (callers pass null); the sound plays for the entity it is added to. */
    public SoundTouchEffect(Entity target, AudioFile sound) {
        this.sound = sound;
    }

    @Override
    public void onTouchDown(Entity entity, int pointer, float x, float y) {
        if (sound != null) {
            sound.play();
        }
    }
}
