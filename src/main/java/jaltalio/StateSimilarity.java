/*
 * Scores two entry or exit ports for DiagramMatcher. Ports attached to junctions on both sides are
 * decided only by whether the context holds those junctions as the same element. Otherwise port
 * type and owning state must agree. After that, position, context and label are combined as in
 * ConnectorSimilarity.
 */
package jaltalio;

import java.util.Optional;

/**
 * Used to compare two connectors of class Port
 */
class StateSimilarity extends ConnectorSimilarity {
    final DiagramMatcher owner2;

    StateSimilarity(DiagramMatcher matcher) {
        super(matcher);
        owner2 = matcher;
    }

    @Override
    public float compare(Element icClass1, Element icClass2) {
        EntryExitPort port1 = (EntryExitPort) icClass1;
        EntryExitPort port2 = (EntryExitPort) icClass2;

        // If both ports are attached to junctions, use the junctions to compare them
        Optional junction1 = port1.getJunction();
        Optional junction2 = port2.getJunction();
        // This check comes before the port type test, so two junction-bound ports of different
        // types can still score 1.0. A junction on one side only falls through to the checks
        // below.
        if (junction1.isPresent() && junction2.isPresent()) {
            boolean junctionMatch = owner2.context.sameElement((Element) junction1.get(), (Element) junction2.get());
            return junctionMatch ? 1.0f : 0.0f;
        }

        if (port1.getPortType() != port2.getPortType()) {
            return 0.0f;
        }

        NamedValue host1 = port1.findChild("stateOwner");
        NamedValue host2 = port2.findChild("stateOwner");
        // The owner check runs only when both ports have a stateOwner child. Each value must be an
        // IdentifierValue whose source is a ChartObject.
        if (host1 != null && host2 != null) {
            ChartObject owner1 = (ChartObject) ((IdentifierValue) host1.getValue()).getSource();
            // The local owner2 hides the field of the same name, which is why the next line reads
            // this.owner2.
            ChartObject owner2 = (ChartObject) ((IdentifierValue) host2.getValue()).getSource();
            if (!this.owner2.context.sameOwner(owner1, owner2)) {
                return 0.0f;
            }
        }

        // combine values
        float positionScore = positionSimilarity(port1, port2);
        float globalScore = contextSimilarity(port1, port2, this.owner2.context);
        float score = combineScores(globalScore, positionScore);

        // Compare labels
        String label1 = port1.getLabel();
        String label2 = port2.getLabel();
        // Both labels must be non-empty and score at least 0.60 to lift the result toward 1. For
        // example, label 0.8 with score 0.5 gives 0.9.
        if (!label1.isEmpty() && !label2.isEmpty()) {
            float labelScore = AbstractValue.similarity(label1, label2, MatchMode.CLOSE);
            if (labelScore >= 0.60f) {
                return labelScore + (1 - labelScore)*score;
            }
        }
        return score;
    }
}
