package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.text.TextFont;

/**
 * Fonts shared by every game; set up when the game manager starts.
 */
public class Fonts {

    /** The default text font. */
    public static TextFont main;
}
