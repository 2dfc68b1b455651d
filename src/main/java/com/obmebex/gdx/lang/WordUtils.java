package com.obmebex.gdx.lang;

/**
 * Word text helpers. A word may be tagged with braces, e.g. "{a}" for the letter a.
 */
public final class WordUtils {

    private WordUtils() {
    }

    /** The word without its brace tags, trimmed: "{a}" becomes "a". */
    public static String normalize(String word) {
        if (word == null) {
            return null;
        }
        return word.replace("{", "").replace("}", "").trim();
    }

    /** The lower-case letter a word stands for ("a", "{a}", "A" give "a"), or null. */
    public static String getLetter(String word) {
        String text = normalize(word);
        if (text == null || text.length() != 1) {
            return null;
        }
        char c = Character.toLowerCase(text.charAt(0));
        return c >= 'a' && c <= 'z' ? String.valueOf(c) : null;
    }
}
