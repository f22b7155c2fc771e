package jaltalio;

abstract class AbstractNodeComparator extends ComparatorBase implements Similarity {

    /**
     * Different classes, or a mismatch in public or protected status, give a score of 0. Otherwise
     * the score is 0.9 for the signature plus 0.1 for the structure.
     */
    public float compare(Element e1, Element e2) {
        ScopedNamedElement obj1 = (ScopedNamedElement) e1;
        ScopedNamedElement obj2 = (ScopedNamedElement) e2;
        if (obj1.getClass() != obj2.getClass()) {
            // Only accept the same kind of element
            return 0.0f;
        }
        if (!isCompatible(obj1, obj2)) {
            // Reject incompatible pairs
            return 0.0f;
        }
        // Calculate signature similarity
        float signatureSimilarity = compareSignatures(obj1.getNameAttribute(), obj2.getNameAttribute());
        // Compare structurally
        float structureSimilarity = compareStructure(obj1, obj2);
        float similarity = 0.9f * signatureSimilarity + 0.1f * structureSimilarity;
        return similarity;
    }

    /**
     * If either element is public, both must be public. Else if either is protected, both must be
     * protected. Otherwise the pair is compatible.
     */
    protected boolean isCompatible(ScopedNamedElement left, ScopedNamedElement right) {
        if (NameUtil.isPublic(left) || NameUtil.isPublic(right)) {
            // Both or neither must be public
            return (NameUtil.isPublic(left) && NameUtil.isPublic(right));
        }
        if (!NameUtil.isProtected(left) && !NameUtil.isProtected(right)) {
            return true;
        }
        // Both or neither must be protected
        return (NameUtil.isProtected(left) && NameUtil.isProtected(right));
    }
}
