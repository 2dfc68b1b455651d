package com.obmebex.gdx.event.object;

/** Posted when the user has logged out. */
public class LogoutEvent {
}
