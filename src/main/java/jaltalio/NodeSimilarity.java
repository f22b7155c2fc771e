/*
 * Scores two transitions and provides the helper tests DiagramMatcher uses: tag agreement,
 * endpoint agreement through the match context, label uniqueness within the parent, and
 * per-endpoint similarity. compare gates on tag and endpoints first. It then turns the blended
 * label and attribute scores, plus the name score, into a value starting at 0.75. The context must
 * already hold the endpoint matches, since haveSameEndpoints asks it through sameElement.
 */
package jaltalio;

public class NodeSimilarity extends SimilarityBase implements Similarity {
    private final MatchContext context;

    public NodeSimilarity(MatchContext context) {
        this.context = context;
    }

    @Override
    public float compare(Element icTransition1, Element icTransition2) {
        Transition transition1 = (Transition) icTransition1;
        Transition transition2 = (Transition) icTransition2;
        if (!sameTag(transition1, transition2)) return 0.0f;
        if (!haveSameEndpoints(transition1, transition2)) return 0.0f;

        float labelMatch = labelSimilarity(transition1, transition2);
        float attributeMatch = attributeSimilarity(transition1, transition2);
        float nameMatch = nameSimilarity(transition1, transition2);

        float matchScore = SimilarityUtils.blendScore(labelMatch, attributeMatch);
        // For example, blend 0.6 and name 1.0 give 0.75 + 0.12 + 0.05 = 0.92. With non-negative
        // sub-scores, a pair that passes both gates never scores below 0.75.
        return 0.75f + 0.2f*matchScore + 0.05f*nameMatch;
    }

    /**
     * Anti-ambiguity criterion: matching lines must have unique labels
     * within their parent state.
     */
    public static boolean bothHaveUniqueNames(Transition transition1, Transition transition2) {
        return hasUniqueName(transition1) && hasUniqueName(transition2);
    }

    /**
     * Anti-ambiguity criterion: the label of the edge must be unique
     * in the parent state.
     */
    private static boolean hasUniqueName(Transition edge) {
        NamedValue label = edge.getLabelString();
        if (label == null)
            return false;
        // The parent is cast to StateContainer. Its transitions whose label matches this one are
        // counted, the edge itself included when listed, and the test fails on the second hit. For
        // example, with labels a, a and b, checking a fails.
        StateContainer parent = (StateContainer) edge.getParent();
        boolean found = false;
        for (Transition neighbor : (java.util.Collection<Transition>) parent.getTransitions()) {
            if (valuesMatch(label, neighbor.getLabelString())) {
                if (found) return false;
                found = true;
            }
        }
        return true;
    }

    /**
     * Compare the source and the destination of the given transition
     */
    public float sideSimilarity(Transition transition1, Transition transition2, MatchSide side) {
        Element endpoint1 = (side == MatchSide.SRC) ? transition1.getSource() : transition1.getDestination();
        Element endpoint2 = (side == MatchSide.SRC) ? transition2.getSource() : transition2.getDestination();
        // Compare the view of two transitions from one side
        if (endpoint1 == null && endpoint2 == null) {
            return 0.9f;
        }
        if (endpoint1 == null || endpoint2 == null) {
            return 0.0f;
        }
        // Compare the class of the element on the side: state-state, state-connector
        if (!endpoint1.getClass().getName().equals(endpoint2.getClass().getName())) {
            return 0.0f;
        }
        // Junction endpoints of the same class get a fixed 0.25, and state endpoints are scored by
        // their labels. Anything else is logged and scores zero.
        if (endpoint1 instanceof Junction) {
            return .25f;
        }
        else if (endpoint1 instanceof State) {
            return super.valueSimilarity(((State) endpoint1).getLabelString(), ((State) endpoint2).getLabelString());
        }
        else {
            DiagramMatcher.LOGGER.warn("Found transition connecting to an unknown element: " + endpoint1.getSectionName());
            return 0.0f;
        }
    }

    /**
     * Are the two transition approximately between the same two features?
     */
    public boolean haveSameEndpoints(Transition transition1, Transition transition2) {
        Element source1 = transition1.getSource();
        Element source2 = transition2.getSource();
        Element destination1 = transition1.getDestination();
        Element destination2 = transition2.getDestination();

        // An endpoint pair agrees when both are missing or when the context reports them as the
        // same element.
        boolean matchingSource = (source1 == null && source2 == null) || context.sameElement(source1, source2);
        boolean matchingDestination = (destination1 == null && destination2 == null) || context.sameElement(destination1, destination2);

        return matchingSource && matchingDestination;
    }

    /**
     * Estimate the label similarity between two labels
     */
    public float labelSimilarity(Transition transitionA, Transition transitionB) {
        NamedValue labelA = transitionA.getLabelString();
        NamedValue labelB = transitionB.getLabelString();

        // Two unlabeled transitions score 0.5, and one unlabeled transition scores zero.
        if (labelA == null && labelB == null) {
            return 0.5f;
        } else if (labelA == null || labelB == null) return 0.0f;

        return super.valueSimilarity(labelA, labelB);
    }

    /**
     * Do the two connections have the same tag?
     */
    public boolean sameTag(Transition transitionA, Transition transitionB) {
        NamedValue tag1 = transitionA.getTypeProperty();
        NamedValue tag2 = transitionB.getTypeProperty();

        // Two missing tags agree; otherwise sameValue decides.
        return (tag1 == null && tag2 == null) || sameValue(tag1, tag2);
    }

    public float attributeSimilarity(Transition transitionA, Transition transitionB) {
        // Compare the first property present on both transitions
        NamedValue mid1 = transitionA.getMidPoint();
        NamedValue mid2 = transitionB.getMidPoint();
        if (mid1 != null && mid2 != null) {
            return matchValues(mid1, mid2);
        }
        NamedValue src1 = transitionA.getSrcProperty();
        NamedValue src2 = transitionB.getSrcProperty();
        if (src1 != null && src2 != null) {
            return matchValues(src1, src2);
        }
        NamedValue dst1 = transitionA.getDstProperty();
        NamedValue dst2 = transitionB.getDstProperty();
        if (dst1 != null && dst2 != null) {
            return matchValues(dst1, dst2);
        }
        return 0.0f;
    }
}
