/*
 * Plays one file per play, picked at random, and reports its own completion when that file
 * completes. It does this by putting a parentListener on the chosen file that calls notifyComplete
 * on the group, and it removes that listener whenever the file is replaced or stopped.
 */
package com.obmebex.gdx.audio;

import com.badlogic.gdx.math.MathUtils;

/**
 * Alternatives: each play plays one of the files, chosen at random.
 */
public class AudioGroup extends AudioTrack {

    private final AudioFile[] files;

    private AudioFile current;

    public AudioGroup(AudioFile... files) {
        this.files = files;
    }

    @Override
    public void play() {
        stopCurrent();
        // An empty group completes at once, so a sequence that contains it moves on.
        if (files.length == 0) {
            notifyComplete();
            return;
        }
        // MathUtils.random(n) includes n, so with 3 files the index is 0, 1 or 2.
        final AudioFile file = files[MathUtils.random(files.length - 1)];
        current = file;
        file.parentListener = new AudioListener() {
            @Override
            public void onComplete(AudioTrack track) {
                track.parentListener = null;
                // Only the file that is still current may complete the group; a finish from a file
                // already replaced is ignored.
                if (current == file) {
                    current = null;
                    notifyComplete();
                }
            }
        };
        notifyTrackStart(file);
        file.play();
    }

    @Override
    public void stop() {
        if (current != null) {
            stopCurrent();
            notifyStop();
        }
    }

    private void stopCurrent() {
        if (current != null) {
            AudioFile file = current;
            current = null;
            // The listener is removed before stopping, so the group hears nothing further from the
            // stopped file.
            file.parentListener = null;
            file.stop();
        }
    }
}
