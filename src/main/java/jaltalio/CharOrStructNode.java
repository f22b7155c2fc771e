/*
 * Evaluates a node whose type is "char" or "struct" from its argument nodes. "char" turns one
 * numeric literal into a one-character string, and "struct" pairs string keys with the values that
 * follow them in a MapValue. Any other type returns null, and ExpressionNode.evaluate then falls
 * back to a SimpleValue of the node text, as it does when a FormatException or
 * NumberFormatException escapes compute.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Map;

public class CharOrStructNode extends ExpressionNode {
   private final String type;
   private final ExpressionNode[] args;

   public CharOrStructNode(String text, String type, ExpressionNode[] args) {
      super(text);
      this.type = type;
      this.args = args;
   }

   @Override
   protected AbstractValue compute() throws FormatException {
      if (type.equals("char")) {
         return computeChar();
      } else if (type.equals("struct")) {
         return computeStruct();
      }
      return null;
   }
   
   private AbstractValue computeChar() throws FormatException {
      // A bare char with no arguments gives the empty string.
      if (args.length == 0) {
         return new StringValue(text, "");
      }
      
      AbstractValue[] values = NodeUtils.evaluateAll(NodeUtils.splitArguments(args));
      if (values.length != 1) {
         throw new FormatException("no more than one argument expected");
      }
      if (!(values[0] instanceof SimpleValue)) {
         throw new FormatException("argument is not a literal");
      }
      // Integer.parseInt accepts only decimal text, so a literal such as "0x41" throws
      // NumberFormatException; "65" becomes "A".
      int arg = Integer.parseInt(((SimpleValue)values[0]).asString());
      // Only values from 0 to 0xFFFF fit in a single Java char.
      if (0 <= arg && arg <= 0xFFFF) {
         return new StringValue(text, String.valueOf((char) arg));
      } else {
         throw new FormatException("invalid character: " + arg);
      }
   }
   
   private AbstractValue computeStruct() throws FormatException {
      AbstractValue[] values = NodeUtils.evaluateAll(NodeUtils.splitArguments(args));
      // Arguments alternate key, value, so an odd count cannot be paired.
      if (values.length % 2 != 0) {
         throw new FormatException("even number of arguments expected");
      }
      Map map = new HashMap();
      for (int i = 0; i < values.length; i += 2) {
         // For struct('a', 1, 'b', 2) the pairs are (a, 1) and (b, 2); if a key repeats,
         // HashMap.put keeps the later value.
         AbstractValue key = values[i];
         AbstractValue value = values[i + 1];
         if (!(key instanceof StringValue)) {
            throw new FormatException("field must be a string");
         }
         map.put(((StringValue)key).getText(), value);
      }
      return new MapValue(text, map);
   }
}
