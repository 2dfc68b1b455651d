package com.obmebex.gdx.audio;

/**
 * Anything playable: a file, a sequence, a group of alternatives, a pause.
 */
public abstract class AudioTrack {

    private AudioListener listener;

    /** Set by a sequence or group that plays this track; told after the listener. */
    AudioListener parentListener;

    public abstract void play();

    public abstract void stop();

    /** Replaces the listener; null clears it. */
    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    public AudioListener getListener() {
        return listener;
    }

    protected void notifyComplete() {
        AudioListener l = listener;
        AudioListener parent = parentListener;
        if (l != null) {
            l.onComplete(this);
        }
        if (parent != null) {
            parent.onComplete(this);
        }
    }

    protected void notifyStop() {
        if (listener != null) {
            listener.onStop(this);
        }
    }

    protected void notifyTrackStart(AudioTrack track) {
        if (listener != null) {
            listener.onTrackStart(track);
        }
    }
}
