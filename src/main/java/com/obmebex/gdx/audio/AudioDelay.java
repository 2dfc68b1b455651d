/*
 * Silence that lasts a set time: play arms a Timer task that reports completion after that many
 * seconds, and stop cancels it.
 */
package com.obmebex.gdx.audio;

import com.badlogic.gdx.utils.Timer;

/**
 * Silence of a given length (a pause inside a sequence).
 */
public class AudioDelay extends AudioTrack {

    private final float seconds;

    private Timer.Task task;

    public AudioDelay(float seconds) {
        this.seconds = seconds;
    }

    @Override
    public void play() {
        // Cancels any earlier pending task, so replaying does not report completion twice.
        stopTask();
        task = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                // Cleared before notifying, so a stop after completion finds no task and reports
                // no stop.
                task = null;
                notifyComplete();
            }
        }, seconds);
    }

    @Override
    public void stop() {
        // Reports a stop only while the wait is pending.
        if (task != null) {
            stopTask();
            notifyStop();
        }
    }

    private void stopTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
