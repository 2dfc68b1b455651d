package com.obmebex.gdx.event.object;

/** Posted when the user has logged in. */
public class UserLoginEvent {
}
