package jaltalio;

/**
 * Indicates that the semicolon-operator expression {@code ;} is found in the structure.
 */
public class SemicolonNode extends ExpressionNode {
   public SemicolonNode() {
      super(";");
   }
   
   @Override
   protected AbstractValue compute() {
      throw new UnsupportedOperationException();
   }
}
