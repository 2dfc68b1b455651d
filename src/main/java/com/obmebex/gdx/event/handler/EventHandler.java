package com.obmebex.gdx.event.handler;

import com.obmebex.gdx.event.object.LogoutEvent;
import com.obmebex.gdx.event.object.SyncEvent;
import com.obmebex.gdx.event.object.UserLoginEvent;

/**
 * Account events handler; override the events of interest and register it on the event bus.
 */
public class EventHandler {

    /** The user logged in. */
    public void onEvent(UserLoginEvent event) {
    }

    /** The user logged out. */
    public void onEvent(LogoutEvent event) {
    }

    /** The user's data was synced. */
    public void onEvent(SyncEvent event) {
    }
}
