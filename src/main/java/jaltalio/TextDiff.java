/*
 * Walks both sequences from the start against the table from commonTable, read as
 * common-subsequence lengths of the remaining suffixes. Each step marks a matching pair 'U', or
 * marks one element 'C' and advances that side. With token lists, the statuses are written into
 * the given TextToken objects, and those same lists become left() and right(). Without tokens, the
 * per-character statuses are folded into run tokens.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff of two texts over tokens: tokens in the longest common subsequence get status 'U'
 * (unchanged), the others 'C' (changed: removed on the left, added on the right). Without tokens
 * the texts are compared by character and runs of one status form one token.
 */
class TextDiff extends StringSimilarity implements Diff {

    private final String leftText;
    private final String rightText;
    private final List leftTokens;
    private final List rightTokens;
    private final List left;
    private final List right;

    public TextDiff(String s, String s1) {
        this(s, s1, null, null);
    }

    public TextDiff(String s, String s1, List tokensL, List tokensR) {
        this.leftText = s;
        this.rightText = s1;
        this.leftTokens = tokensL;
        this.rightTokens = tokensR;
        char[] statusL = new char[leftSize()];
        char[] statusR = new char[rightSize()];
        int[][] t = commonTable();
        int i = 0;
        int j = 0;
        // Loops until both sides are used up; every pass advances at least one index.
        while (i < statusL.length || j < statusR.length) {
            if (i < statusL.length && j < statusR.length && elementsEqual(i, j)) {
                statusL[i++] = 'U';
                statusR[j++] = 'U';
            } else if (j >= statusR.length || (i < statusL.length && t[i + 1][j] >= t[i][j + 1])) {
                statusL[i++] = 'C';
            } else {
                statusR[j++] = 'C';
            }
        }
        if (tokensL == null) {
            this.left = runs(statusL);
            this.right = runs(statusR);
        } else {
            for (int k = 0; k < statusL.length; k++) {
                ((TextToken) tokensL.get(k)).setStatus(statusL[k]);
            }
            for (int k = 0; k < statusR.length; k++) {
                ((TextToken) tokensR.get(k)).setStatus(statusR[k]);
            }
            this.left = tokensL;
            this.right = tokensR;
        }
    }

    /**
     * Folds equal neighbouring statuses into one token each. Example "UUCU" gives (0,2,'U'),
     * (2,1,'C'), (3,1,'U'); an empty array gives an empty list, since the loop never runs.
     */
    private static List runs(char[] status) {
        List tokens = new ArrayList();
        int start = 0;
        for (int k = 1; k <= status.length; k++) {
            if (k == status.length || status[k] != status[start]) {
                TextToken token = new TextToken(start, k - start);
                token.setStatus(status[start]);
                tokens.add(token);
                start = k;
            }
        }
        return tokens;
    }

    @Override
    boolean elementsEqual(int i, int j) {
        if (leftTokens == null) {
            return leftText.charAt(i) == rightText.charAt(j);
        }
        TextToken a = (TextToken) leftTokens.get(i);
        TextToken b = (TextToken) rightTokens.get(j);
        // Tokens match when their lengths are equal and their texts are equal, wherever each sits
        // in its own string.
        return a.getLength() == b.getLength()
                && leftText.regionMatches(a.getStart(), rightText, b.getStart(), a.getLength());
    }

    @Override
    int leftSize() {
        return leftTokens == null ? leftText.length() : leftTokens.size();
    }

    @Override
    int rightSize() {
        return rightTokens == null ? rightText.length() : rightTokens.size();
    }

    @Override
    public List left() {
        return left;
    }

    @Override
    public List right() {
        return right;
    }
}
