package com.obmebex.gdx.util;

/**
 * Number text checks.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /** Whether {@code text} is a whole number: an optional sign and at least one digit. */
    public static boolean isInteger(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int start = text.charAt(0) == '-' || text.charAt(0) == '+' ? 1 : 0;
        if (start == text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }
}
