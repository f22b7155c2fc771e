/*
 * Supplies string arrays to the inherited similarity logic, plus static helpers that split text
 * into tokens or lines and count token edits. The overrides let the base class compare left and
 * right entries by index and by size.
 */
package jaltalio;

import java.util.LinkedList;

public class ArrayDiff extends StringSimilarity {

    protected String[] left;
    protected String[] right;

    /**
     * Levenshtein distance over whole tokens, where each insert, delete or substitution costs 1.
     * Row and column zero hold the cost of building from empty. Example: {"a","b"} vs {"a","c"}
     * gives 1, and an empty array against three tokens gives 3.
     */
    public static int editDistance( String[] sc, String[] sc1 ) {
        int[][] ai = new int[ sc.length + 1][];
        for ( int i = 0; i <= sc.length; i++ ) {
            ai[ i ] = new int[ sc1.length + 1 ];
            ai[ i ][ 0 ] = i;
        }
        for ( int j = 0; j < sc1.length + 1; j++ ) {
            ai[ 0 ][ j ] = j;
        }
        for ( int k = 1; k <= sc.length; k++ ) {
            for ( int l = 1; l <= sc1.length; l++ ) {
                ai[ k ][ l ] = Math.min(
                        ai[ k - 1 ][ l ] + 1,
                        Math.min(
                                ai[ k ][ l - 1 ] + 1,
                                ai[ k - 1 ][ l - 1 ] + (sc[ k - 1 ].equals( sc1[ l - 1 ] ) ? 0 : 1) ) );
            }
        }
        return ai[ sc.length ][ sc1.length ];
    }

    @Override
    boolean elementsEqual( int i, int j ) {
        return left[ i ].equals( right[ j ] );
    }

    @Override
    int leftSize() {
        return left.length;
    }

    @Override
    int rightSize() {
        return right.length;
    }

    /**
     * Splits at regex word boundaries, trims each piece and drops blank ones, so whitespace never
     * becomes a token: "a, b" yields "a", ",", "b".
     */
    public static String[] tokenize( String s ) {
        String[] ss = s.split( "\\b" );
        LinkedList linkedlist = new LinkedList();
        for ( String s1 : ss ) {
            String s2 = s1.trim();
            if ( !s2.equals( "" ) ) {
                linkedlist.add( s2 );
            }
        }
        return ( String[] ) linkedlist.toArray( new String[ linkedlist.size() ] );
    }

    public static String[] splitLines( String s ) {
        // A run of line separators counts as one break, so blank lines and trailing breaks leave
        // no empty entries. A leading separator still yields an empty first element.
        return s.split( "[\r\n\u0085\u2028\u2029]+" );
    }
}
