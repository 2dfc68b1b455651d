package com.obmebex.gdx.lang;

/**
 * Base of the classes holding a course's localized messages.
 */
public class LocalizedMessages {
}
