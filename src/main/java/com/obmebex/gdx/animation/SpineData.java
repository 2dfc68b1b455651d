package com.obmebex.gdx.animation;

import com.esotericsoftware.spine.SkeletonData;

/**
 * Spine skeleton data loaded through the AssetManager (see SpineDataLoader).
 */
public class SpineData {

    private final SkeletonData skeletonData;

    public SpineData(SkeletonData skeletonData) {
        this.skeletonData = skeletonData;
    }

    public SkeletonData getSkeletonData() {
        return skeletonData;
    }
}
