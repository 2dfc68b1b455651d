package com.obmebex.lms.course.object.align.marble;

/**
 * One marble of the row: the item it shows, "_1" at the end for frame 1 of the item's animation.
 */
public class MarbleItemData {

    public String name;

    public MarbleItemData(String name) {
        this.name = name;
    }
}
