package com.obmebex.gdx.animation;

/**
 * Spine data handed to a SpineAnimationEntity.
 */
public class SpineDrawable {

    private final SpineData spineData;

    public SpineDrawable(SpineData spineData) {
        this.spineData = spineData;
    }

    public SpineData getSpineData() {
        return spineData;
    }
}
