package com.obmebex.gdx.schedule;

import com.badlogic.gdx.utils.Timer;

/**
 * A task handed to a world's scheduler; it can be asked whether it is still due, and cancelled.
 */
public class ScheduledTask {

    private final Timer.Task task;

    public ScheduledTask(Timer.Task task) {
        this.task = task;
    }

    public boolean isScheduled() {
        return task.isScheduled();
    }

    public void cancel() {
        task.cancel();
    }
}
