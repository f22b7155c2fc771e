/*
 * Base for model elements backed by a NamedValueList of attributes, offering lookup by name, a
 * label from the Name attribute, a text dump and difference reporting. Each element also carries a
 * parent, the NodeContext it belongs to, and a list of handlers created on first use and returned
 * by getProperties. setParent and setLocation warn before replacing an existing value, while
 * attachTo replaces the parent silently. Equality is identity, so two elements with equal
 * attributes stay distinct.
 */
package jaltalio;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base class for SimElement models of Stateflow model elements.
 */
public abstract class SimElement extends IndexedItem implements Element
{
	private static final Logger log = LoggerFactory.getLogger(SimElement.class);
	
    /**
     * The parent element, or null if none has been set
     */
    protected Element parent = null;
     
    private NodeContext modelForest;
    
    protected final NamedValueList attributes;
    
    private List listeners = null;
    
    /**
     * Constructor from a source element.
     */
    public SimElement(ParsedSection source)
    {
        // An empty source list maps to NamedValueList.empty(); otherwise the source attributes are
        // wrapped in a new NamedValueList.
        this((source.attributes.isEmpty() ? NamedValueList.empty() : new NamedValueList(source.attributes)), source.index);
    }
    
    /**
     * Constructor just from a collection which defines the model.
     */
    public SimElement(NamedValueList source, int index)
    {
    	super(index);
        attributes = source;
    }
    
    
    /**
     * Given a key value to look for, find the corresponding child
     * (if it exists).
     * 
     * @param key - the child we're looking for
     * @return the NamedValue corresponding to the key
     */
    public NamedValue findChild(String key)
    {
        return attributes.find(key);
    }
    
    /**
     * Get the internal representation
     */
    public NamedValueList getModel()
    {
        return attributes;
    }
    
    /*
     * Return the attribute names within this element.
     */
    public Set getKeys()
    {
        return attributes.getNames();
    }
    
    public String getLabel() {
        NamedValue nv = attributes.find("Name");
        if (nv != null) {
            return nv.getValue().asString();
        } else {
            // Without a Name attribute this throws and names the section, or "[null]" when
            // getSectionName returns null.
            String name = getSectionName();
            String section = name == null ? "[null]" : name;
            throw new UnsupportedOperationException("\"" + section +"\" section does not have a Name attribute");
        }
    }
    
    public String toString()
    {
        StringBuilder sb = new StringBuilder(getSectionName() + " {\n");
        // Prints attributes in the order of getSortedCopy, one per line: two spaces, the name, two
        // tabs, then the value.
        for (NamedValue nv: (List<NamedValue>) attributes.getSortedCopy())
        {
            sb.append("  ").append(nv.getName()).append("\t\t").append(nv.getValue().asString()).append("\n");
        }
        sb.append("}");
        return sb.toString();
    }
    
    //
    // Reporting simdiff helper methods
    //
    
    protected void reportDifference(Logger logger, Element here, Element there, String message)
    {
        // sectionOf and labelOf catch exceptions and return null, so a report can still be made
        // for an element whose accessors throw.
        String hereParent = sectionOf(here);
        String hereLabel = labelOf(here);
        
        String thereParent = sectionOf(there);
        String thereLabel = labelOf(there);
        
        Reporter.getInstance().report(hereParent, thereParent, hereLabel, thereLabel, message, logger);
    }
    
    private String sectionOf(Element element)
    {
        try
        {
            return element.getSectionName();
        }
        catch (Exception e)
        {
            log.warn("Unable to get section for element");
            return null;
        }
    }
    
    private String labelOf(Element element)
    {
        try
        {
            // SystemElement instances are reported as <Unknown> rather than by their type name.
            if(element instanceof jaltalio.SystemElement){
                return "<Unknown>";

            }else{
                return element.getTypeName();
            }
        }
        catch (Exception e)
        {
            log.warn("Unable to get label for element. Class: " + element.getClass().getName());
            return null;
        }
    }
    
    
    ////////////////////////////////////////
    // Methods that implement Element
    ////////////////////////////////////////
    
    public Collection getProperties() {
        // Returns an empty list until the first setHandler call creates the real one.
        return listeners == null ? Collections.emptyList() : listeners;
    }  
    
    public void setHandler(Edge handler) {
        if (listeners == null) {
            listeners = new ArrayList(1);
        }
        listeners.add(handler);
    }
    
    public void setParent(Element el)
    {
        // The warning does not stop the change; the new parent replaces the old one below.
        if ( parent != null )
        {
            log.warn(String.format(
                "Setting parent on object which already has one.\n" + 
                "\tElement: '%s' \n" + 
                "\tNew Parent: '%s' \n" + 
                "\tPrevious Parent: '%s'",
                getSectionName(),
                el.getSectionName(),
                parent.getSectionName()));
        }
        parent = el;
    }

    public void attachTo(Element el)
    {
    	// Unlike setParent, replaces any existing parent without a warning.
    	parent = el;
    }
    
    public Element getParent()
    {
        return parent;
    }
   
    public NodeContext getLocation()
    {
        return modelForest;
    }
    
    /**
     * Like setParent, a second call with another forest logs a warning and then overwrites the value.
     */
    public void setLocation(final NodeContext forest)
    {
        // Setting the same forest again is not warned about; only a different one is.
        if ( modelForest != null && modelForest != forest )
        {
            log.warn("Setting modelForest on object which already has one");
        }
        modelForest = forest;
    }
    
    public Charset getCharset() {
        // setLocation must have been called first, or modelForest is null and this throws
        // NullPointerException.
        return modelForest.getCharset();
    }
    
    public boolean equals(Object o)
    {
        return this == o;
    }
    
    public int hashCode()
    {
        return super.hashCode();
    }
    
    /**
     * The default is not to be enabled.
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    protected void logTransitionDetails(Transition tn) {
        // Each step sits in its own try, so a failure in one still lets the later ones log.
        try { 
            log.info("tn: " + tn.toString()); 

        } 
        catch (Exception e) { 
            log.warn("Exception while calling tn.toString().", e); 
        }

        try { 
            log.info("tn chart name: " + tn.getOwner().getLabel()); 
        } 
        catch (Exception e) { 
            log.warn("Exception while calling tn.getChart().getName().", e); 
        }

        try { 
            log.info("tn chart: " + tn.getOwner().toString()); 
        } 
        catch (Exception e) { 
            log.warn("Exception while calling tn.getChart().toString().", e); 
        }
    }
    
    /**
     * Normalizes the given name.
     */
    protected String normalizeName(String name) {
    	return NameNormalizer.normalize(name);
    }
}
