package jaltalio;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A collection of configuration info.
 */
public abstract class ActiveConfigSet extends ChartElement implements ParameterApplier
{
    public static final Logger log6 = LoggerFactory.getLogger(ActiveConfigSet.class);
    
    /**
     * Constructor from a source element.
     */
    public ActiveConfigSet(ParsedSection source)
    {
        super(source);
        
        // The source children are only checked and logged here, never added; addElement rejects
        // them.
        checkAll(source.children, log6);
    }
    
   public void addElement(Element el) {
       throw new UnsupportedOperationException();
   }
   
   /**
    * Given a mapping from ObjectID to element, replaces the $ObjectID value
    * with a reference to the mapped element.
    * 
    * Unmapped IDs are ignored.
    */
   public void apply(Map map) throws FormatException {
       NamedValue nv = attributes.find("$ObjectID");
       if (nv == null) {
           throw new FormatException("$ObjectID reference attribute not found in ActiveConfigurationSet");
       }
       
       // The $ObjectID value must be a NumericValue, otherwise a ClassCastException is thrown. The
       // map is keyed by the int value, and a missing entry leaves the attribute unchanged.
       NumberedNode n = (NumberedNode)map.get(((NumericValue)nv.getValue()).value.intValue());
       if (n != null) {
           nv.setValue(new IntegerIdValue(n));
       }
   }
   
   public boolean hasContent(){
       return hasChildren();
   }
   
   public Collection getElements(){
       return getChildren();
   }
   
   /**
    * no indirect children
    */
   public Collection getAllElements(){
       return getChildren();
   }
   
   /**
    * Both subclasses have the same type name pattern. Element method
    */
   public String getTypeName(){
       return "Active "+getSectionName();
   }
   
   /**
    * Element method
    */
   public String getKey() {
       return "ConfigurationParameter";
   }
}
