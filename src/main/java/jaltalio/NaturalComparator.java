/*
 * Orders strings so that embedded numbers compare by value. Each string is cut into alternating
 * runs of ASCII digits and non-digits, and the runs are compared pairwise from the start. Two
 * digit runs go to compareNumeric; any other pair goes to compareChunks, which subclasses can
 * override. The first difference decides. Example: "file9" comes before "file10" because the runs
 * "9" and "10" differ in length.
 */
package jaltalio;

import java.util.Comparator;

public class NaturalComparator implements Comparator {
    protected boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    protected int compareChunks(String a, String b) {
        return a.compareTo(b);
    }

    // Digit runs: the shorter one is smaller, equal lengths compare char by char
    protected int compareNumeric(String a, String b) {
        // Leading zeros count toward length, so "10" comes before "007".
        int portion = Integer.compare(a.length(), b.length());
        if (portion != 0) {
            return portion;
        } else {
            for(int i = 0; i < a.length(); ++i) {
                portion = Character.compare(a.charAt(i), b.charAt(i));
                if (portion != 0) {
                    return portion;
                }
            }

            return portion;
        }
    }

    /**
     * Returns the longest run starting at index that is all digits or all non-digits. index must
     * lie inside the string, and the run is never empty, so compareNatural always moves forward.
     */
    private final String nextChunk(String a, int index) {
        StringBuilder nextValue = new StringBuilder();
        char firstChar = a.charAt(index);
        nextValue.append(firstChar);
        ++index;
        int i;
        char next;
        if (this.isDigit(firstChar)) {
            for(i = index; i < a.length(); ++i) {
                next = a.charAt(i);
                if (!this.isDigit(next)) {
                    break;
                }

                nextValue.append(next);
            }
        } else {
            for(i = index; i < a.length(); ++i) {
                next = a.charAt(i);
                if (this.isDigit(next)) {
                    break;
                }

                nextValue.append(next);
            }
        }

        return nextValue.toString();
    }

    public int compareNatural(String a, String b) {
        int aIndex = 0;
        int bIndex = 0;

        while(aIndex < a.length() && bIndex < b.length()) {
            String aValue = this.nextChunk(a, aIndex);
            aIndex += aValue.length();
            String bValue = this.nextChunk(b, bIndex);
            bIndex += bValue.length();
            int chunkCompare;
            if (this.isDigit(aValue.charAt(0)) && this.isDigit(bValue.charAt(0))) {
                chunkCompare = this.compareNumeric(aValue, bValue);
                if (chunkCompare != 0) {
                    return chunkCompare;
                }
            } else {
                chunkCompare = this.compareChunks(aValue, bValue);
                if (chunkCompare != 0) {
                    return chunkCompare;
                }
            }
        }

        // Reached once every compared pair was equal, so both strings consumed the same length and
        // the longer one is greater: "a1" comes before "a1b", and equal strings give 0.
        return Integer.compare(a.length(), b.length());
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be Strings; anything else fails the cast, and null fails on
        // length().
        return this.compareNatural((String) o1, (String) o2);
    }
}
