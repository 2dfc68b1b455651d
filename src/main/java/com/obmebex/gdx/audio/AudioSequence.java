/*
 * Plays its tracks in list order: each track's parentListener starts the next one, null entries
 * are skipped, and notifyComplete fires after the last. A run counter makes play and stop
 * invalidate every listener left from earlier plays, because each listener carries the run it was
 * made in.
 */
package com.obmebex.gdx.audio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays tracks one after the other: onTrackStart for each track, onComplete after the last.
 */
public class AudioSequence extends AudioTrack {

    private final List<AudioTrack> tracks = new ArrayList<>();

    private int index;
    private AudioTrack current;
    /**
     * Counts plays and stops; a playNext call that carries an older value is ignored.
     */
    private int run;

    public AudioSequence() {
    }

    public AudioSequence(AudioTrack... tracks) {
        this.tracks.addAll(Arrays.asList(tracks));
    }

    public AudioSequence(List<? extends AudioTrack> tracks) {
        this.tracks.addAll(tracks);
    }

    public void add(AudioTrack track) {
        tracks.add(track);
    }

    @Override
    public void play() {
        stopCurrent();
        run++;
        index = 0;
        playNext(run);
    }

    private void playNext(final int myRun) {
        // Example: play sets run to 1, then a second play sets it to 2; a late completion holding
        // myRun 1 returns here and does nothing.
        if (myRun != run) {
            return;
        }
        // For [a, null, b], after a completes index 1 is skipped and b plays.
        while (index < tracks.size() && tracks.get(index) == null) {
            index++;
        }
        // An empty sequence, or one whose remaining entries are all null, completes right away.
        if (index >= tracks.size()) {
            current = null;
            notifyComplete();
            return;
        }
        // The post-increment leaves index on the next entry, ready for the following call.
        current = tracks.get(index++);
        current.parentListener = new AudioListener() {
            @Override
            public void onComplete(AudioTrack track) {
                track.parentListener = null;
                playNext(myRun);
            }
        };
        notifyTrackStart(current);
        current.play();
    }

    @Override
    public void stop() {
        if (current != null) {
            // Bumping run first keeps any callback of the stopped track from starting the next
            // one.
            run++;
            stopCurrent();
            notifyStop();
        }
    }

    private void stopCurrent() {
        if (current != null) {
            AudioTrack track = current;
            current = null;
            track.parentListener = null;
            track.stop();
        }
    }
}
