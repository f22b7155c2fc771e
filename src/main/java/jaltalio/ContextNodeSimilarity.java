package jaltalio;

class ContextNodeSimilarity extends NodeSimilarity {

    final DiagramMatcher owner;

    public ContextNodeSimilarity(DiagramMatcher matcher, MatchContext context) {
        // Used by matchRootNodes
        super(context);
        owner = matcher;
    }

    /**
     * Compare transitions of a state chart
     * @param icTransition1 First element (should be of type Transition)
     * @param icTransition2 Second element (should be of type Transition)
     */
    @Override
    public float compare(Element icTransition1, Element icTransition2) {
        Transition transition1 = (Transition) icTransition1;
        Transition transition2 = (Transition) icTransition2;
        if (!sameTag(transition1, transition2)) return 0.0f;

        float labelMatch = labelSimilarity(transition1, transition2);
        float attributeMatch = attributeSimilarity(transition1, transition2);
        float attachmentMatch = nameSimilarity(icTransition1, icTransition2);
        labelMatch = SimilarityUtils.blendScore(labelMatch, attributeMatch);
        return 0.85f*labelMatch + 0.15f*attachmentMatch;
    }
}
