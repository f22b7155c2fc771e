package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An expression-node is part of an abstract syntax-tree structure.
 * It will always evaluate to a value-type.
 * 
 * @see AbstractValue
 */
public abstract class ExpressionNode {
   private static final Logger logger = LoggerFactory.getLogger(ExpressionNode.class);
   
   protected final String text;

   
   public ExpressionNode(String text) {
      this.text = text;
   }
   
   
   /**
    * @return The value this node is evaluated to.
    */
   public final AbstractValue evaluate() {
      try {
         AbstractValue value = compute();
         if (value != null) {
            return value;
         }
      } catch (Exception e) {
         logger.debug("Exception parsing: " + text, e);
      }
      // represent the value as a simple value instead
      return new SimpleValue(text);
   }
   
   
   /**
    * This is the implementation part.
    * @return A value to represent this node
    */
   protected abstract AbstractValue compute() throws FormatException;
   
   
   @Override
   public final String toString() {
      return text;
   }
}
