/*
 * Chooses how to diff two strings. Short, very different texts are diffed as a whole, moderate
 * texts go to the TextDiff constructor that takes only the strings, and long texts are split into
 * word tokens. When the word counts grow too large it falls back to line tokens and then to one
 * token per side. Tokens are start and length spans into the original strings.
 */
package jaltalio;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

public class TextDiffUtils {

    /**
     * Each token must lie inside s, or substring throws.
     */
    public static String[] toStrings(String s, List list) {
        int size = list.size();
        String[] ss = new String[size];
        for ( int i = 0; i < size; i++ ) {
            TextToken a = (TextToken)list.get(i);
            int b = a.getStart();
            ss[ i ] = s.substring( b, b + a.getLength() );
        }
        return ss;
    }

    /**
     * Word tokens are the BreakIterator segments. A line token ends at a segment that is one
     * line-separator character, a "\r\n" pair or the end of the text, so it includes its
     * terminator. The explicit "\r\n" test is needed because s2 contains "\n\r", not "\r\n". Empty
     * text gives no tokens.
     */
    public static void tokenizeWords(String s, String s1, List list, List list1) {
        String s2 = "\n\r\u0085\u2028\u2029";
        BreakIterator breakiterator = BreakIterator.getWordInstance( Messages.get().getLocale() );
        breakiterator.setText(s);
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        int i = breakiterator.first();
        int k = breakiterator.first();
        for ( int m = breakiterator.next(); m != -1; m = breakiterator.next() ) {
            String s3 = s.substring( i, m );
            arraylist.add(new TextToken( i, m - i ) );
            if ( s2.indexOf(s3) > -1 || s3.equals("\r\n") || m == s.length() ) {
                arraylist1.add(new TextToken( k, m - k ) );
                k = m;
            }
            i = m;
        }
        breakiterator.setText(s1);
        ArrayList arraylist2 = new ArrayList();
        ArrayList arraylist3 = new ArrayList();
        int j = breakiterator.first();
        int l = breakiterator.first();
        for ( int n = breakiterator.next(); n != -1; n = breakiterator.next() ) {
            String s4 = s1.substring( j, n );
            arraylist2.add(new TextToken( j, n - j ) );
            if ( s2.indexOf(s4) > -1 || s4.equals("\r\n") || n == s1.length() ) {
                arraylist3.add(new TextToken( l, n - l ) );
                l = n;
            }
            j = n;
        }
        // Word tokens are used when their average count is within 4096, else line tokens, else a
        // single whole-text token per side.
        if ( isWithinLimit( arraylist.size(), arraylist2.size() ) ) {
            list.addAll( arraylist );
            list1.addAll( arraylist2 );
        } else
        if ( isWithinLimit( arraylist1.size(), arraylist3.size() ) ) {
            list.addAll( arraylist1 );
            list1.addAll( arraylist3 );
        } else {
            list.add( new TextToken( 0, s.length() ) );
            list1.add( new TextToken( 0, s1.length() ) );
        }
    }

    /**
     * All three must hold: similarity below 0.35, both strings non-empty, and an average length of
     * at most 25 by integer division, so lengths 20 and 31 still qualify.
     */
    public static boolean shouldUseWholeText(String s, String s1, float f) {
        boolean flag = f < 0.35F;
        int i = s.length();
        int j = s1.length();
        boolean flag1 = i > 0 && j > 0;
        boolean flag2 = (i + j) / 2 <= 25;
        return flag && flag1 && flag2;
    }

    public static Diff createDiff(String s, String s1) {
        Diff diff = null;
        // Similarity is computed even when the long-text branch never uses it.
        float f = StringSimilarity.similarity( s, s1 );
        if ( isWithinLimit( s.length(), s1.length() ) ) {
            if ( shouldUseWholeText( s, s1, f ) ) {
                diff = new WholeTextDiff( s, s1 );
            } else {
                diff = new TextDiff( s, s1 );
            }
        } else {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            tokenizeWords( s, s1, arraylist, arraylist1 );
            diff = new TextDiff( s, s1, arraylist, arraylist1 );
        }
        return diff;
    }

    /**
     * Compares the integer-division average with 4096: lengths 4096 and 4097 average 4096 and
     * pass.
     */
    public static boolean isWithinLimit(int i, int j) {
        int k = 4096;
        return (i + j) / 2 <= k;
    }

}
