/*
 * Scores two states for DiagramMatcher. States of different kinds score zero. Otherwise the label
 * and position similarities are blended. For states that have a position, the container context
 * supplies 15 percent of that part. The name similarity supplies the final 10 percent.
 */
package jaltalio;

class ElementSimilarity extends SimilarityBase implements Similarity {
    final DiagramMatcher owner;

    ElementSimilarity(DiagramMatcher matcher) {
        owner = matcher;
    }

    @Override
    public float compare(Element icState1, Element icState2) {
        State state1 = (State) icState1;
        State state2 = (State) icState2;

        // Match section types
        if (!sameKind(state1, state2)) return 0.0f;

        // String labels
        float labelMatch = labelSimilarity(state1, state2);
        float positionMatch = positionSimilarity((Positioned) state1, (Positioned) state2);

        float nameMatch = nameSimilarity(state1, state2);

        float matchScore;
        // Functions, model roots and Stateflow annotations skip the context term. Otherwise, for
        // example, blend 0.8, context 0.6 and name 1.0 give 0.9 × (0.68 + 0.09) + 0.1 = 0.793.
        if (hasPosition(state1)) {
            float containerMatch = contextSimilarity(state1, state2, owner.context);
            matchScore = 0.85f * SimilarityUtils.blendScore(labelMatch, positionMatch)
                    + 0.15f * containerMatch;
        } else {
            matchScore = SimilarityUtils.blendScore(labelMatch, positionMatch);
        }
        return 0.9f * matchScore + 0.1f * nameMatch;
    }

    private boolean hasPosition(State state) {
        return (!(state instanceof Function) && !(state instanceof ModelRoot) && !(state instanceof StateflowAnnotation));
    }

    /**
     * Compare state labels
     * @param state1 State label in the original chart
     * @param state2 State label in the modified chart
     */
    private float labelSimilarity(State state1, State state2) {
        NamedValue iLabel1 = null;
        NamedValue iLabel2 = null;
        // When both are function blocks they are compared by their name attribute. Any other pair,
        // including a function block against a plain state, uses the label strings.
        if (state1 instanceof FunctionBlock && state2 instanceof FunctionBlock) {
            FunctionBlock sblock1 = (FunctionBlock) state1;
            FunctionBlock sblock2 = (FunctionBlock) state2;
            iLabel1 = sblock1.getNameAttr();
            iLabel2 = sblock2.getNameAttr();
        }
        else {
            iLabel1 = state1.getLabelString();
            iLabel2 = state2.getLabelString();
        }

        return valueSimilarity(iLabel1, iLabel2);
    }
}
