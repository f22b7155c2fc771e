package jaltalio;

/**
 * Similarity of two sequences through their longest common subsequence; subclasses say what the
 * elements are and when two are equal.
 */
public abstract class StringSimilarity {

    abstract boolean elementsEqual(int i, int j);

    abstract int leftSize();

    abstract int rightSize();

    /**
     * Table of common subsequence lengths of the suffixes: entry [i][j] is the length for left
     * elements from i on against right elements from j on.
     */
    int[][] commonTable() {
        int n = leftSize();
        int m = rightSize();
        // The extra row and column of zeros stand for the empty suffixes, so t[i + 1][j + 1] is
        // always in range.
        int[][] t = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                t[i][j] = elementsEqual(i, j) ? t[i + 1][j + 1] + 1 : Math.max(t[i + 1][j], t[i][j + 1]);
            }
        }
        return t;
    }

    /**
     * Twice the common length over the total length; two empty sequences give 1.
     */
    float ratio() {
        int total = leftSize() + rightSize();
        if (total == 0) {
            return 1.0F;
        }
        // Builds the full (n + 1) by (m + 1) table on each call. Example: "abc" and "abd" share
        // "ab", giving 2 * 2 / 6 = 0.67.
        return 2.0F * commonTable()[0][0] / total;
    }

    /**
     * Character similarity of two strings, from 0 (nothing in common) to 1 (equal).
     */
    public static float similarity(String s, String s1) {
        return new CharSequences(s, s1).ratio();
    }

    /**
     * Character similarity through the edit distance: 1 minus the distance over the longer length.
     */
    public static float score(String s, String s1) {
        // Example: "kitten" and "sitting" have distance 3 and longer length 7, giving 1 - 3/7 =
        // 0.57.
        int max = Math.max(s.length(), s1.length());
        if (max == 0) {
            return 1.0F;
        }
        // One row of the edit table is enough. diag holds the entry up and to the left before it
        // is overwritten.
        int[] row = new int[s1.length() + 1];
        for (int j = 0; j <= s1.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= s.length(); i++) {
            int diag = row[0];
            row[0] = i;
            for (int j = 1; j <= s1.length(); j++) {
                int up = row[j];
                // Deletion, insertion, or a substitution that costs 1 only when the characters
                // differ.
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diag + (s.charAt(i - 1) == s1.charAt(j - 1) ? 0 : 1));
                diag = up;
            }
        }
        return 1.0F - (float) row[s1.length()] / max;
    }

    /**
     * Compares UTF-16 chars, so a character outside the Basic Multilingual Plane counts as two
     * elements.
     */
    private static final class CharSequences extends StringSimilarity {
        private final String left;
        private final String right;

        CharSequences(String left, String right) {
            this.left = left;
            this.right = right;
        }

        @Override
        boolean elementsEqual(int i, int j) {
            return left.charAt(i) == right.charAt(j);
        }

        @Override
        int leftSize() {
            return left.length();
        }

        @Override
        int rightSize() {
            return right.length();
        }
    }
}
