/*
 * Scores a pair of annotation elements for BlockMatcher. A pair whose annotation types disagree
 * scores zero. Otherwise the name similarity and the position match are combined by
 * SimilarityUtils.blendScore. Both arguments are cast to AnnotationElement, so only such elements
 * may be passed in.
 */
package jaltalio;

class AnnotationSimilarity extends ComparatorBase implements Similarity {
    final BlockMatcher owner;

    AnnotationSimilarity(BlockMatcher matcher) {
        owner = matcher;
    }

    @Override
    public float compare(Element icDump1, Element icDump2) {
        AnnotationElement dump1 = (AnnotationElement) icDump1;
        AnnotationElement dump2 = (AnnotationElement) icDump2;

        // Match annotation types
        if (!annotationsAgree(dump1, dump2)) return 0.0f;

        float labelMatch = valueSimilarity(dump1.getNameAttribute(), dump2.getNameAttribute());
        float positionMatch = matchValues(dump1.getPositionAttribute(), dump2.getPositionAttribute());

        return SimilarityUtils.blendScore(labelMatch, positionMatch);
    }

    /**
     * Types agree when both are missing, or when one is missing and the other passes
     * isNoteAnnotation with "note_annotation". Every other case is decided by valuesMatch.
     */
    private boolean annotationsAgree(AnnotationElement dump1, AnnotationElement dump2) {
        NamedValue type1 = dump1.getAnnotationTypeAttribute();
        NamedValue type2 = dump2.getAnnotationTypeAttribute();

        if (type1 == null && type2 == null) {
            return true;
        }
        if ((type1 == null)) {
            if (isNoteAnnotation(type2.getValue(), "note_annotation")) {
                return true;
            }
        }
        if (type2 == null) {
            if (isNoteAnnotation(type1.getValue(), "note_annotation")) {
                return true;
            }
        }

        return valuesMatch(type1, type2);
    }

    /**
     * Two missing names score 0.95 rather than zero, so unnamed annotations can still pair. A name
     * on only one side scores zero, and the superclass scores only pairs that are both present.
     */
    @Override
    public float valueSimilarity(NamedValue a, NamedValue b) {
        if (a == null && b == null) return 0.95f;
        if (a == null || b == null) return 0.0f;
        return super.valueSimilarity(a, b);
    }
}
