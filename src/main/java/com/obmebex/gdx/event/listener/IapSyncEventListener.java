package com.obmebex.gdx.event.listener;

import com.obmebex.gdx.event.object.IapSyncEvent;

/**
 * Listens for the end of an in-app purchase sync; register it on the event bus.
 */
public abstract class IapSyncEventListener {

    /** The purchases were synced. */
    public abstract void onEvent(IapSyncEvent event);
}
