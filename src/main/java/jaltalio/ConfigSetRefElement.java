package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A concrete implementation of an ActiveConfigSetRef element.
 */
public class ConfigSetRefElement extends ActiveConfigSet
{
    public static final Logger log8 = LoggerFactory.getLogger(ConfigSetRefElement.class);
    
    /**
     * Constructor from a source element.
     */
    public ConfigSetRefElement(ParsedSection source)
    {
        super(source);
    }
    
    /**
     * This name is also used in the type name "Active Simulink.ConfigSetRef".
     */
    public String getSectionName(){
        return "Simulink.ConfigSetRef";
    }
}
