package com.obmebex.gdx.audio;

/**
 * Playback of a file has started.
 */
public interface AudioStartListener {

    void onStart(AudioTrack track);
}
