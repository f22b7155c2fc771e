/*
 * Reshapes arrays of expression nodes into argument lists: separators are dropped or used as split
 * points, and the nodes can then be evaluated in order. Each method builds and returns a new
 * array.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the argument lists of expression nodes.
 */
public final class NodeUtils {
    private NodeUtils() {
    }

    public static AbstractValue[] evaluateAll(ExpressionNode[] nodes) {
        AbstractValue[] values = new AbstractValue[nodes.length];
        // Values keep the order of the nodes, and each node is evaluated once, here.
        for (int i = 0; i < nodes.length; i++)
            values[i] = nodes[i].evaluate();
        return values;
    }

    /**
     * Drops the ',' and ';' separators.
     */
    public static ExpressionNode[] flatten(ExpressionNode[] nodes) {
        List<ExpressionNode> list = new ArrayList<ExpressionNode>();
        for (ExpressionNode node : nodes) {
            if (!(node instanceof CommaNode) && !(node instanceof SemicolonNode))
                list.add(node);
        }
        return list.toArray(new ExpressionNode[list.size()]);
    }

    /**
     * One node per comma-separated argument; an argument made of several nodes becomes one node
     * over them, which evaluates to its text.
     */
    public static ExpressionNode[] splitArguments(ExpressionNode[] nodes) {
        List<ExpressionNode> args = new ArrayList<ExpressionNode>();
        List<ExpressionNode> current = new ArrayList<ExpressionNode>();
        // Running to nodes.length inclusive flushes the last argument, which has no comma after
        // it.
        for (int i = 0; i <= nodes.length; i++) {
            if (i == nodes.length || nodes[i] instanceof CommaNode) {
                // A lone node is kept as it is, and an empty group adds nothing: for [a, ',', ',',
                // b], i=1 adds a, i=2 finds nothing gathered, and i=4 adds b, giving two
                // arguments.
                if (current.size() == 1) {
                    args.add(current.get(0));
                } else if (!current.isEmpty()) {
                    StringBuilder text = new StringBuilder();
                    for (ExpressionNode n : current)
                        text.append(text.length() == 0 ? "" : " ").append(n);
                    args.add(new SingleChildNode(text.toString(), current.toArray(new ExpressionNode[current.size()])));
                }
                current.clear();
            } else {
                current.add(nodes[i]);
            }
        }
        return args.toArray(new ExpressionNode[args.size()]);
    }
}
