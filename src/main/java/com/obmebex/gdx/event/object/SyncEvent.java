package com.obmebex.gdx.event.object;

/** Posted when the user's data has been synced. */
public class SyncEvent {
}
