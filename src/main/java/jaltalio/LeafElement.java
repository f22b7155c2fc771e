package jaltalio;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Model part of a simdiff tree that doesn't have any contents.
 */
public abstract class LeafElement extends SimElement
{
    /**
     * Constructor from the attribute list and index.
     */
    protected LeafElement(NamedValueList source, int index)
    {
        super(source, index);
    }
    
    /**
     * The section name is the type name.
     */
    public String getSectionName(){
        return getTypeName();
    }
    
    public boolean hasContent(){
        return false;
    }
    
    /**
     * Each call returns a new empty list, so changes made by callers have no effect on the
     * element.
     */
    public Collection getElements(){
        return new ArrayList();
    }
    
    // 
    // methods not applicable to leaf elements
    //
    public boolean hasChildren(){
        return false;
    }
    
    public Collection getChildren(){
        return new ArrayList();
    }
    
    public Collection getAllElements()
    {
        return new ArrayList();
    }
    
    /**
     * Leaves cannot hold child elements, and they take no property lookup.
     */
    public void addElement(Element el)
    {
        throw new UnsupportedOperationException();
    }
    
    public void addFilter(PropertyLookup l) {
        throw new UnsupportedOperationException();
    }
}
