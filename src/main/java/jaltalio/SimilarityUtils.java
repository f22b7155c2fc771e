/*
 * Static helpers for element similarity: port-count checks on assignments, related-element lookup
 * with an optional filter, label-based set similarity, score blending, and a test of whether two
 * element sets share enough labels or matched pairs.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SimilarityUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger( SimilarityUtils.class );

    public static boolean sameInputs(Assignment ea1, Assignment ea2) {
        return sameCounts( inputCount(ea1), inputCount(ea2) );
    }

    public static boolean sameOutputs(Assignment ea1, Assignment ea2) {
        return sameCounts( outputCount(ea1), outputCount(ea2) );
    }

    /**
     * Two missing counts agree; a missing count never matches a present one.
     */
    private static boolean sameCounts( Integer integer, Integer integer1) {
        if (integer == null && integer1 == null) {
            return true;
        } else {
            if (integer != null && integer1 != null) {
                return integer.equals( integer1 );
            } else {
                return false;
            }
        }
    }

    private static Integer inputCount( Assignment ea1 ) {
        return ea1.getPortNumber( PortKind.IN );
    }

    private static Integer outputCount( Assignment ea1) {
        return ea1.getPortNumber( PortKind.OUT );
    }

    public static Set getRelated(Element e, Direction k) {
        return Edge.neighborsByKind( Edge.neighborsByKindElement(e, k), k );
    }

    /**
     * Only when e is a flagged Assignment are flagged-port Assignments removed from the set
     * getRelated returned; otherwise that set is returned as is.
     */
    public static Set getRelatedFiltered(Element e, Direction k) {
        Set set = getRelated(e, k);
        if ( e instanceof Assignment && BlockUtil.isFlagged(e) ) {
            Iterator iterator = set.iterator();
            while ( iterator.hasNext() ) {
                Element e1 = (Element)iterator.next();
                if ( e1 instanceof Assignment && BlockUtil.isFlaggedPort((Assignment)e1) ) {
                    iterator.remove();
                }
            }
        }
        return set;
    }

    /**
     * Elements whose getLabel throws UnsupportedOperationException or returns null are skipped,
     * and equal labels collapse to one.
     */
    public static Set namesOf( Collection collection ) {
        Set set = new HashSet();
        for ( Element e: (Collection<Element>)collection ) {
            String s;
            try {
                s = e.getLabel();
            } catch ( UnsupportedOperationException unsupportedoperationexception ) {
                continue;
            }
            if (s == null) {
                continue;
            }
            set.add( s );
        }
        return set;
    }

    /**
     * Pairs distinct labels one-to-one and returns the paired count divided by the larger label
     * count. Both sides empty gives 1; one side empty gives 0.
     */
    public static float nameSimilarity(Collection collection, Collection collection1) {
        Set set = namesOf(collection);
        Set set1 = namesOf(collection1);
        if (set.isEmpty() && set1.isEmpty()) {
            return 1.0F;
        }
        int max = Integer.max(set.size(), set1.size());
        ArrayList list = new ArrayList( set1 );
        int i = 0;
        Iterator iterator = set.iterator();
        while ( iterator.hasNext() ) {
            String s = (String)iterator.next();
            // For each left label, an exact match ends the search. A case-insensitive match sets
            // the best to 0.99 and stops fuzzy checks, though a later exact match still wins.
            // Otherwise a lowercased similarity must beat the best so far, which starts at 0.85.
            float f = 0.85F;
            int i2 = -1;
            for ( int i4 = 0; i4 < list.size(); i4++ ) {
                String s1 = (String)list.get(i4);
                if ( s.equals( s1 ) ) {
                    i2 = i4;
                    break;
                }
                if ( s.equalsIgnoreCase(s1) ) {
                    f = 0.99F;
                    i2 = i4;
                } else {
                    if ( f < 0.99F ) {
                        float a = stringSimilarity(s.toLowerCase(), s1.toLowerCase());
                        if (a > f) {
                            f = a;
                            i2 = i4;
                        }
                    }
                }
            }
            // Only the number of pairings counts, not their scores. Example: for {"Gain","Sum"} vs
            // {"gain","Product"}, "Gain" pairs with "gain", and if "sum" and "product" score at
            // most 0.85 the result is 1/2 = 0.5.
            if ( i2 != -1 ) {
                i++;
                iterator.remove();
                list.remove(i2);
            }
        }
        return (float) i / max;
    }

    public static float stringSimilarity( String s, String s1 ) {
        return StringSimilarity.similarity(s, s1);
    }

    /**
     * Favours whichever score is perfect or at least 0.9, checking the first argument first.
     * Otherwise the second score is damped by a power above 3 and the result stays below 0.8.
     * Example: f = f1 = 0.5 gives 0.8 × (0.5 + 0.5 × 0.5^3.5), about 0.435.
     */
    public static float blendScore(float f, float f1) {
        if ( f == 1.0F ) {
            return 0.95F * f + 0.05F * f1;
        }
        if ( f1 == 1.0F ) {
            return 0.9F * f1 + 0.1F * f;
        }
        if ( f >= 0.9F ) {
            return 0.9F * f + 0.1F * f1;
        }
        if ( f1 >= 0.9F ) {
            return 0.9F * f1 + 0.1F * f;
        }
        return 0.8F * ( f + (1.0F - f ) * (float) Math.pow( f1, 3.0F+(1.0F - f ) ));
    }

    /**
     * Like blendScore but without the 0.9 tiers or the power: f = f1 = 0.5 gives 0.85 × 0.75 =
     * 0.6375.
     */
    public static float blendScoreAlt(float f, float f1) {
        if ( f == 1.0F ) {
            return  0.95F * f + 0.05F * f1;
        }
        if ( f1 == 1.0F ) {
            return 0.9F * f1 + 0.1F * f;
        }
        return 0.85F * ( f + (1.0F - f) * f1 );
    }

    /**
     * Returns a new set; neither input is changed.
     */
    public static Set intersect( Set set, Set set1 ) {
        Set set2 = new HashSet( set );
        set2.retainAll( set1 );
        return set2;
    }

    /**
     * Requires i shared items, with i capped at the smaller set's size. Shared labels are checked
     * first; failing that, it counts left-right element pairs the context maps to the very same
     * pair object. With flag false, two empty sets pass; any other empty set fails. Example: sizes
     * 3 and 2 with i = 5 need only 2.
     */
    public static boolean hasEnoughMatches( Set set, Set set1, int i, boolean flag, MatchContext w ) {
        int size = set.size();
        int size1 = set1.size();
        if (!flag && size == 0 && size1 == 0) {
            return true;
        }
        if (size == 0 || size1 == 0) {
            return false;
        }
        int min = Math.min(size, size1);
        if ( min < i ) {
            i = min;
        }
        if ( intersect( namesOf( set ), namesOf( set1 ) ).size() >= i ) {
            return true;
        }
        // Count elements on both sides that already share the same pair
        int i1 = 0;
        for ( Element e : (Set<Element>)set ) {
            Pair v = w.pairFor( e, Side.LEFT );
            if (v == null) {
                continue;
            }
            for ( Element e1 : (Set<Element>)set1 ) {
                Pair v1 = w.pairFor(e1, Side.RIGHT);
                if ( v1 == null || v != v1 ) {
                    continue;
                }
                i1++;
                if ( i1 >= i ) {
                    return true;
                }
            }
        }
        return false;
    }
}
