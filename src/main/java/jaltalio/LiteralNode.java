package jaltalio;

import java.util.HashMap;

/**
 * A general literal
 * Trivially converts (unevaluated) strings to {@link SimpleValue}
 */
public class LiteralNode extends ExpressionNode {
   public LiteralNode(String text) {
      super(text);
   }
   
   @Override
   protected AbstractValue compute() {
      if (text.equals("char")) {
         return new StringValue(text, "");
      } else if (text.equals("struct")) {
         return new MapValue(text, new HashMap());
      }
      return new SimpleValue(text);
   }
}
