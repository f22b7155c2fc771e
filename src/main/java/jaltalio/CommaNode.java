package jaltalio;

/**
 * Indicates that the comma-operator expression {@code ,} is found in the structure.
 */
public class CommaNode extends ExpressionNode {
   public CommaNode() {
      super(",");
   }
   
   @Override
   protected AbstractValue compute() {
      throw new UnsupportedOperationException();
   }
}
