/*
 * Evaluates a call: the flattened child nodes are each evaluated, and the results become the
 * arguments of a CallValue that carries the node text.
 */
package jaltalio;

public class FunctionNode extends ExpressionNode {
   private ExpressionNode[] children;
   
   public FunctionNode(String text, ExpressionNode[] children) {
      super(text);
      this.children = children;
   }
   
   @Override
   protected AbstractValue compute() throws FormatException {
      AbstractValue[] args = NodeUtils.evaluateAll(
            NodeUtils.flatten(children));
      return new CallValue(text, args);
   }
}
