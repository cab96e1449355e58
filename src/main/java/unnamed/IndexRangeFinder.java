/*
 * Finds the first delimiter at or after a start index in a character sequence and returns a
 * KeyValuePair of its position and length, or null if there is none. Kind 0 treats the argument as
 * a char array and always reports length 1. Any other kind treats it as a list of strings and
 * reports the length of the string that matched. A one-string list uses a direct indexOf, and
 * longer lists scan position by position.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class IndexRangeFinder implements BinaryFunction {
    public final int kind;
    public final Object argument;

    public IndexRangeFinder(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object p1, Object p2) {
        int matchIndex;
        switch (this.kind) {
            case 0:
                char[] chars = (char[]) this.argument;
                CharSequence string = (CharSequence) p1;
                int startIndex2 = ((Number) p2).intValue();
                string.getClass();
                // For kind 0 any one of the chars counts, so a hit at index 5 gives the pair (5,
                // 1).
                matchIndex = StringUtils.indexOfAny(string, chars, startIndex2, false);
                if (matchIndex >= 0) {
                    return new KeyValuePair(Integer.valueOf(matchIndex), 1);
                }
                return null;
            default:
                // Finds the first of the given strings at or after the start index; yields its index and length
                List strings = (List) this.argument;
                CharSequence string2 = (CharSequence) p1;
                int startIndex3 = ((Number) p2).intValue();
                string2.getClass();
                KeyValuePair pair = null;
                // A list of exactly one string is searched for that string alone with
                // StringUtils.indexOf.
                if (strings.size() == 1) {
                    Object single;
                    String delimiter;
                    switch (strings.size()) {
                        case 0:
                            throw new NoSuchElementException("List is empty.");
                        case 1:
                            single = strings.get(0);
                            delimiter = (String) single;
                            matchIndex = StringUtils.indexOf(string2, delimiter, startIndex3, false, 4);
                            if (matchIndex >= 0) {
                                pair = new KeyValuePair(Integer.valueOf(matchIndex), delimiter);
                                break;
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("List has more than one element.");
                    }
                } else {
                    // Otherwise every position from max(start, 0) up to and including the sequence
                    // length is tried in turn. At each position the candidates are checked in list
                    // order, so the earliest position wins and, within a position, the earliest
                    // listed string wins. With ["ab", "a"] on "xab" from 0, position 1 matches
                    // "ab" first. An empty list never matches and gives null.
                    int i = startIndex3 < 0 ? 0 : startIndex3;
                    IntProgression range = new IntRange(i, string2.length(), 1);
                    // String inputs use String.regionMatches and other CharSequences use
                    // StringUtils.regionMatchesImpl; the loop is otherwise the same.
                    if (string2 instanceof String) {
                        int last = range.last;
                        int step = range.step;
                        // The guard skips the scan when the range is empty, for example when the
                        // start lies past the end of the sequence.
                        if ((step > 0 && i <= last) || (step < 0 && last <= i)) {
                            while (true) {
                                String regionMatch = null;
                                Iterator iterator = strings.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Object candidate = iterator.next();
                                    String candidateString = (String) candidate;
                                    if (candidateString.regionMatches(0, (String) string2, i, candidateString.length())) {
                                        regionMatch = (String) candidate;
                                        break;
                                    }
                                }
                                if (regionMatch != null) {
                                    pair = new KeyValuePair(i, regionMatch);
                                    break;
                                }
                                // Checking for the last position before stepping stops the scan
                                // exactly at the range end.
                                if (i == last) {
                                    break;
                                } else {
                                    i += step;
                                }
                            }
                        }
                    } else {
                        int last2 = range.last;
                        int step2 = range.step;
                        if ((step2 > 0 && i <= last2) || (step2 < 0 && last2 <= i)) {
                            while (true) {
                                String regionMatch = null;
                                Iterator iterator = strings.iterator();
                                while (true) {
                                    if (!iterator.hasNext()) {
                                        break;
                                    }
                                    Object candidate = iterator.next();
                                    String candidateString = (String) candidate;
                                    if (StringUtils.regionMatchesImpl(candidateString, 0, string2, i, candidateString.length(), false)) {
                                        regionMatch = (String) candidate;
                                        break;
                                    }
                                }
                                if (regionMatch != null) {
                                    pair = new KeyValuePair(i, regionMatch);
                                    break;
                                }
                                if (i == last2) {
                                    break;
                                } else {
                                    i += step2;
                                }
                            }
                        }
                    }
                }
                // Turns the (index, matched string) pair into (index, length), so (1, "ab")
                // becomes (1, 2).
                if (pair != null) {
                    Integer index = (Integer) pair.first;
                    return new KeyValuePair(index, ((String) pair.second).length());
                }
                return null;
        }
    }
}
