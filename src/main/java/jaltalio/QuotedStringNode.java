/*
 * Parses the quoted node text with StringLiteralParser into a StringValue. When the parser returns
 * null, a FormatException makes evaluate fall back to a SimpleValue.
 */
package jaltalio;

public class QuotedStringNode extends ExpressionNode {
   public QuotedStringNode(String text) {
      super(text);
   }
   
   @Override
   protected AbstractValue compute() throws FormatException {
      String value = StringLiteralParser.parse(text);
      if (value == null) {
         throw new FormatException("unable to parse as a string");
      }
      return new StringValue(text, value);   
   }
}
