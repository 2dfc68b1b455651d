package com.obmebex.lms.course.stage;

/**
 * One stage of a lesson, a row of the lesson table.
 */
public class GameInfo {

    private String type;
    private String[] arguments = new String[0];
    private String icon;
    private boolean locked;

    /** The stage game's type, e.g. "animal.find.post". */
    public String getType() {
        return type;
    }

    public String[] getArguments() {
        return arguments;
    }

    /** The way point's icon: regions {@code way_<icon>} and {@code way_<icon>_hot}. */
    public String getIcon() {
        return icon;
    }

    /** A locked stage cannot be played yet. */
    public boolean isLocked() {
        return locked;
    }
}
