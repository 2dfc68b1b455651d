package com.obmebex.gdx.audio;

/**
 * Callbacks of an audio track; override the ones needed.
 */
public abstract class AudioListener {

    /** The track played to its end. */
    public void onComplete(AudioTrack track) {
    }

    /** The track was stopped before its end. */
    public void onStop(AudioTrack track) {
    }

    /** A track of a sequence (or the chosen track of a group) starts. */
    public void onTrackStart(AudioTrack track) {
    }
}
