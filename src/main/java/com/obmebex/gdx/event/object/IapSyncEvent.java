package com.obmebex.gdx.event.object;

/** Posted when the in-app purchases have been synced. */
public class IapSyncEvent {
}
