/*
 * Scores two junctions for DiagramMatcher. Different kinds score zero, and history junctions use
 * position alone. Other junctions blend context and position similarity through combineScores.
 * StateflowPort junctions are also gated on port type and lifted by a close label match.
 */
package jaltalio;

class ConnectorSimilarity extends SimilarityBase implements Similarity {
    final DiagramMatcher owner;

    ConnectorSimilarity(DiagramMatcher matcher) {
        owner = matcher;
    }
    @Override
    public float compare(Element icClass1, Element icClass2) {
        Junction ch1 = (Junction) icClass1;
        Junction ch2 = (Junction) icClass2;

        if (!sameKind(ch1, ch2)) return 0.0f;

        float positionScore = positionSimilarity(ch1, ch2);

        // History junctions: only the position matters.
        if (ch1 instanceof HistoryJunction) {
            // History junctions skip the context score, so a perfect position gives 0.85.
            return 0.85f*positionScore;
        }

        float globalScore = contextSimilarity(ch1, ch2, owner.context);
        float score = combineScores(globalScore, positionScore);

        // Connectors: Both have to match
        if (ch1 instanceof StateflowPort) {
            if (((StateflowPort) ch1).getPortType() != ((StateflowPort) ch2).getPortType()) return 0.0f;

            String label1 = ch1.getLabel();
            String label2 = ch2.getLabel();

            // The label bonus applies only when both labels are non-empty and score at least 0.60.
            // For example, label 0.7 and score 0.5 give 0.7 + 0.3 × 0.5 = 0.85, which is never
            // below the label score.
            if (!label1.isEmpty() && !label2.isEmpty()) {
                float labelScore = AbstractValue.similarity(label1, label2, MatchMode.CLOSE);
                if (labelScore >= 0.60f) {
                    return labelScore + (1 - labelScore)*score;
                }
            }
        }
        return score;
    }

    /**
     * Combine the context score and the position score into one similarity.
     */
    protected float combineScores(float globalScore, float positionScore) {
        // Global 1.0 with position 0.4 gives 0.97. Position 1.0 with global 0.5 gives 0.95. Global
        // 0.5 with position 0.8 uses exponent 3.5; 0.8^3.5 ≈ 0.458, giving 0.8 × (0.5 + 0.5 ×
        // 0.458) ≈ 0.58. With both scores in [0,1], the last branch stays below 0.8.
        if (globalScore == 1.0f) {
            return 0.95f*globalScore + 0.05f*positionScore;
        } else if (positionScore == 1.0f) {
            return 0.90f*positionScore + 0.1f*globalScore;
        } else {
            return 0.8f*(globalScore + (1 - globalScore)*((float) Math.pow(positionScore, 3.0f + (1 - globalScore))));
        }
    }
}
