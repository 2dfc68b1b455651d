package com.obmebex.gdx.event;

/** Posted when the progress of a content download or install changes. */
public class ProgressChangeEvent {
}
