package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for elements to do with Charts in Stateflow.
 */
public abstract class ChartElement extends ContainerNode implements Element3
{
    private static final Logger log2 = LoggerFactory.getLogger(ChartElement.class);
    
    protected PropertyLookup chart;
    
    /**
     * Creates a ConfigParameter if the source has an $ObjectID attribute,
     * otherwise a generic ParameterGroup.
     * 
     * @param source
     * @return
     */
    public static Element createElement(ParsedSection source) {
        // The $ObjectID attribute decides between a config parameter and a generic parameter
        // group.
        if(source.getAttribute("$ObjectID") != null){
            return new ConfigParameter(source);
        }else{
            log2.info("Found generic config element. Element path: " + source.getPath());
            return new ParameterGroup(source);
        }
    }
    
    /**
     * Constructor from a source element.
     */
    public ChartElement(ParsedSection source) {
        super(source);
    }
    
    /**
     * Constructor just from the attribute list and index.
     */
    public ChartElement(NamedValueList m, int index) {
        super(m, index);
    }
    
    public void addFilter(PropertyLookup l) {
        chart = l;
    }
    
    public PropertyLookup getChart() {
        return chart;
    }
    
    /**
     * The element's own attribute wins; otherwise the InstanceData child is checked, then the
     * chart parameters.
     */
    public NamedValue lookupAttribute(String name) {
        /* If we have our own, use it */
        
        NamedValue attr = findChild(name);
        if (attr == null) {
            /* Otherwise, look to the instance data */
            attr = lookupInstanceAttribute(name);
        }
        
        return attr;
    }
    
    public NamedValue lookupInstanceAttribute(String name) {
        for(Element el : (Collection<Element>) getChildren()) {
            if ("InstanceData".equals(el.getSectionName())) {
                NamedValue attr = el.findChild(name);
                if (attr != null) {
                    return attr;
                }
                // Only the first InstanceData child is searched; if it lacks the name, the lookup
                // moves straight on to the chart.
                break;
            }
        }
        
        // Without a chart set through addFilter, there is no further fallback and the result is
        // null.
        if (null == getChart()) {
            return null;
        }
        
        /* Look up instance specific instance paramters. */
        NamedValue val = getChart().findParameter(name);
        if (val != null) {
            /* Return a wrapper that encodes that the parameter comes from the chart element. */
            return new NamedValueWrapper(val, this);
        }
        
        return null;
    }
}
