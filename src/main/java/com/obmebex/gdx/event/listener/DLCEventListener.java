package com.obmebex.gdx.event.listener;

import com.obmebex.gdx.event.ProgressChangeEvent;
import com.obmebex.gdx.event.object.DLCInstallEvent;

/**
 * Listens for downloadable-content events; register it on the event bus.
 */
public abstract class DLCEventListener {

    /** Content was installed. */
    public abstract void onEvent(DLCInstallEvent event);

    /** Download or install progress changed. */
    public abstract void onEvent(ProgressChangeEvent event);
}
