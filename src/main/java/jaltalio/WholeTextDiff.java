/*
 * Treats each text as one token covering all of it, with both tokens given status 'C'; an empty
 * text gives a zero-length token.
 */
package jaltalio;

import java.util.Collections;
import java.util.List;

class WholeTextDiff implements Diff {

    private List leftTokens;
    private List rightTokens;

    public WholeTextDiff(String s, String s1) {
        // Single-element immutable lists, so callers cannot add tokens.
        leftTokens = Collections.singletonList( wholeToken( s ) );
        rightTokens = Collections.singletonList( wholeToken( s1 ) );
    }

    private TextToken wholeToken(String s ) {
        TextToken token = new TextToken( 0, s.length() );
        token.setStatus( 'C' );
        return token;
    }

    @Override
    public List left() {
        return leftTokens;
    }

    @Override
    public List right() {
        return rightTokens;
    }

}
