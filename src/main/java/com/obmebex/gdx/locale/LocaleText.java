package com.obmebex.gdx.locale;

/**
 * Captions of words.
 */
public final class LocaleText {

    private LocaleText() {
    }

    /** The caption of {@code word}: the word with '_' shown as ' '. */
    public static String getText(String word) {
        return word == null ? null : word.replace('_', ' ');
    }
}
