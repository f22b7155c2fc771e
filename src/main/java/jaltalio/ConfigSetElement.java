package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A concrete implementation of an ActiveConfigSet element.
 */
public class ConfigSetElement extends ActiveConfigSet
{
    public static final Logger log7 = LoggerFactory.getLogger(ConfigSetElement.class);
    
    /**
     * Constructor from a source element.
     */
    public ConfigSetElement(ParsedSection source)
    {
        super(source);
    }
    
    /**
     * This name is also used in the type name "Active Simulink.ConfigSet".
     */
    public String getSectionName(){
        return "Simulink.ConfigSet";
    }
}
