package de.weldaro.ixvilin.util;

/**
 * Tests whether a string is empty or all whitespace, stepping by code point so a surrogate pair is
 * tested once.
 */
public final class StringUtils {
    public static boolean isBlank(String str) {
        // A null argument throws NullPointerException.
        int length = str.length();
        int index = 0;
        while (index < length) {
            int codePoint = str.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                return false;
            }
            index += Character.charCount(codePoint);
        }
        return true;
    }
}
