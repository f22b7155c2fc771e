/*
 * Evaluates to its only child's value. Any other child count throws FormatException, which
 * evaluate turns into a SimpleValue of the node text.
 */
package jaltalio;

public class SingleChildNode extends ExpressionNode {
   private final ExpressionNode[] children;
   
   public SingleChildNode(String text, ExpressionNode[] children) {
      super(text);
      this.children = children;
   }

   @Override
   protected AbstractValue compute() throws FormatException {
      if (children.length != 1) {
         throw new FormatException("single node expected");
      }
      return children[0].evaluate();
   }
}
