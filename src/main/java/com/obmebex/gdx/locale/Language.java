package com.obmebex.gdx.locale;

import java.util.Locale;

/**
 * The language the app speaks: Chinese on a Chinese system, else English.
 */
public final class Language {

    private Language() {
    }

    /** {@link Locale#CHINESE} when the default language is "zh", else {@link Locale#ENGLISH}. */
    public static Locale getLocale() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? Locale.CHINESE : Locale.ENGLISH;
    }

    /** The language code: "zh" or "en". */
    public static String getCode() {
        return getLocale().getLanguage();
    }
}
