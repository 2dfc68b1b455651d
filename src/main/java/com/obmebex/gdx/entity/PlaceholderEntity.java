package com.obmebex.gdx.entity;

/**
 * An invisible box: it only supplies a position and size (and a tap area when given a listener).
 */
public class PlaceholderEntity extends Entity {

    public PlaceholderEntity() {
    }
}
