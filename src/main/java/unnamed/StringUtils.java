/*
 * Kotlin-style string helpers: searching (contains, indexOf, indexOfAny, regionMatchesImpl,
 * startsWith, lastDotIndex), cutting (removePrefix, substringBefore, substringAfter, trim,
 * trimEnd, split), replace, number parsing that gives null instead of throwing (parseIntOrNull,
 * toLongOrNull) and UTF-8 encoding. None of them changes its input.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return indexOf(text, other.toString(), 0, ignoreCase, 0) >= 0;
    }

    /**
     * Index of the first occurrence of other at or after startIndex, or -1. mask is the
     * default-argument mask of the call: bit 2 starts at 0 and bit 4 compares case-sensitively,
     * whatever startIndex and ignoreCase say.
     */
    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if (!ignoreCase && text instanceof String) {
            return ((String) text).indexOf(other, startIndex);
        }
        int last = text.length() - other.length();
        for (int i = Math.max(startIndex, 0); i <= last; i++) {
            if (regionMatchesImpl(other, 0, text, i, other.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first ch at or after startIndex, or -1; for example "a?b?" and '?' from 2 give
     * 3.
     */
    public static int indexOf(CharSequence text, char ch, int startIndex) {
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            if (text.charAt(i) == ch) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first character at or after startIndex that is any of chars, or -1.
     */
    public static int indexOfAny(CharSequence text, char[] chars, int startIndex, boolean ignoreCase) {
        for (int i = Math.max(startIndex, 0); i < text.length(); i++) {
            char c = text.charAt(i);
            for (char candidate : chars) {
                if (charsEqual(c, candidate, ignoreCase)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Whether length characters of text from offset match those of other from otherOffset. A
     * region that does not fit in either sequence never matches.
     */
    public static boolean regionMatchesImpl(CharSequence text, int offset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        if (otherOffset < 0 || offset < 0 || offset > text.length() - length || otherOffset > other.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!charsEqual(text.charAt(offset + i), other.charAt(otherOffset + i), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }

    /**
     * Index of the last '.', or -1 when the name has none.
     */
    public static int lastDotIndex(String name) {
        return name.lastIndexOf('.');
    }

    /**
     * text without prefix when it starts with it, otherwise text itself; "file:a.jpg" without
     * "file:" gives "a.jpg".
     */
    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /**
     * The part before the first delimiter, or the whole text when it has none.
     */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /**
     * The part after the first delimiter, or missing when the text has none; "a:b:c" after ':'
     * gives "b:c".
     */
    public static String substringAfter(String text, char delimiter, String missing) {
        int index = text.indexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /**
     * text without leading and trailing whitespace, including Unicode space characters.
     */
    public static String trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end >= start && isWhitespace(text.charAt(end))) {
            end--;
        }
        return text.subSequence(start, end + 1).toString();
    }

    /**
     * text without any trailing ch, so "line\r" without '\r' gives "line".
     */
    public static String trimEnd(String text, char ch) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == ch) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Splits at every one of delimiters and keeps empty parts, so "a::b" on ':' gives [a, , b]
     * and text without a delimiter gives a list of the text alone.
     */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList parts = new ArrayList();
        int start = 0;
        int index;
        while ((index = indexOfAny(text, delimiters, start, false)) >= 0) {
            parts.add(text.subSequence(start, index).toString());
            start = index + 1;
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    /**
     * The decimal value of text, or null when text is not a whole number that fits an int.
     */
    public static Integer parseIntOrNull(String text) {
        try {
            return Integer.valueOf(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The decimal value of text, or null when text is not a whole number that fits a long.
     */
    public static Long toLongOrNull(String text) {
        try {
            return Long.valueOf(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static byte[] toUtf8Bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static boolean charsEqual(char a, char b, boolean ignoreCase) {
        if (a == b) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char upperA = Character.toUpperCase(a);
        char upperB = Character.toUpperCase(b);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }

    private static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
