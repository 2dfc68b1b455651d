package com.obmebex.gdx.audio;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps track of the audio files that are playing.
 */
public class AudioManager {

    private static final AudioManager INSTANCE = new AudioManager();

    private final Set<AudioFile> playing = new LinkedHashSet<>();

    public static AudioManager getInstance() {
        return INSTANCE;
    }

    /** Whether any audio file is playing. */
    public synchronized boolean isPlaying() {
        return !playing.isEmpty();
    }

    synchronized void started(AudioFile file) {
        playing.add(file);
    }

    synchronized void ended(AudioFile file) {
        playing.remove(file);
    }
}
