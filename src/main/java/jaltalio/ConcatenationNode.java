package jaltalio;

public class ConcatenationNode extends ExpressionNode {
   private final ExpressionNode[] children;
   
   public ConcatenationNode(String text, ExpressionNode[] children) {
      super(text);
      this.children = children;
   }
   
   @Override
   protected AbstractValue compute() throws FormatException {
      AbstractValue[] values = NodeUtils.evaluateAll(NodeUtils.flatten(children));
      StringBuffer buffer = new StringBuffer();
      boolean concatenated = false;
      for (AbstractValue value : values) {
         if (value instanceof StringValue) {
            buffer.append(((StringValue)value).getText());
            concatenated = true;
         } else if (value instanceof SimpleValue) {
            // could be a single character with a literal value, like:
            // 'this'[1, 2] 
            // [0x54,  0x68,  0x69,  0x73,  0x65,  0x74,  0x75,  0x70,  0x00]
            int codepoint;
            try {
               codepoint = Integer.parseInt(((SimpleValue)value).asString());
               // Only values 0 to 0xFFFF fit in one char, so any other number, or a value that is
               // not an integer, makes the whole concatenation fall back.
               if (0 <= codepoint && codepoint <= 0xFFFF) {
                  buffer.append((char) codepoint);
               } else {
                  return null; // meaning it could not be evaluated
               }
            } catch (NumberFormatException e) {
               return null; // meaning it could not be evaluated
            }
         }
      }
      
      if (concatenated) {
         return new StringValue(text, buffer.toString());
      }
      return null; // meaning it could not be evaluated 
   }
}
