/*
 * Builds a tree of generic elements from parsed sections, choosing TransitionElement for src and
 * dst sections under a transition and GenericElement otherwise. The constructor passes each child
 * section to addElement. Generic children go into this element's own list. Truth-table predicate
 * and action arrays are folded into TruthTable attribute values, and an autogen mapping array
 * becomes a text table that replaces the mapping attribute. Other children are only reported. The
 * list is exposed through getElements, while the inherited child accessors report none.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A generic section container for Stateflow structures that are not
 * modelled by a more specific class.
 */
public class GenericElement extends SimElement implements Symbol
{
    private static final Logger log4 = LoggerFactory.getLogger(GenericElement.class);
    
    private final String name;
    
    protected List children;
    
    /**
     * Creates a TransitionElement for the src and dst sections of a transition,
     * otherwise a GenericElement.
     * 
     * @param source
     * @return
     */
    public static GenericElement create(ParsedSection source)
    {
        // Determine the type of model element
        GenericElement result = null;
        
        // The second-to-last path part is compared, so pathParts must hold at least two entries or
        // this throws ArrayIndexOutOfBoundsException.
        if ((source.pathParts[source.pathParts.length-2].equals("transition")) &&
                (source.name.equals("src") || (source.name.equals("dst"))))
        {
            result = new TransitionElement(source);
        }
        else
        {
            //If we're at an autogen section of an SLX file we need to manually add the mapping
            //so that it can be replaced by the mapping table later on.
            if(source.name.equals("autogen") && source.isSlx())
                source.attributes.add(new IndexedNamedValue("mapping", new SimpleValue("abcd"), Constants.INVALID_INDEX));
            
            result = new GenericElement(source);
        }
        
        return result;
    }
    
    protected GenericElement(ParsedSection source)
    {
        super(source);
        
        // name must be set before children are added, because addElement compares getLabel, which
        // returns this name, with "truthTable" and "autogen".
        name = source.name;
        
        // Sized to the number of child sections, although array children end up as attributes
        // rather than list entries.
        children = new ArrayList<GenericElement>(source.children.size());
        
        for (Element e : (List<Element>) source.children)
        {
            addElement(e);
        }
    }
    
    @Override
    public void addElement(Element e)
    {
        if (e instanceof GenericElement)
        {
            if (children == null)
            {
                children = new ArrayList<Element>();
            }
            
            // A generic child is stored and re-parented; setParent logs a warning if the child
            // already had a parent.
            children.add((GenericElement)e);
            e.setParent(this);
        }
        //Handle array elements that are fed through this particular class
        else if(e instanceof ArrayElement)
        {
            //Handle truthTable elements
            if(this.getLabel().equals("truthTable") && e instanceof AttributeNode && (e.getLabel().equals("predicateArray") || e.getLabel().equals("actionArray")))
            {
                AttributeNode n = (AttributeNode) e;
                String dimensions = n.getDimension().getValue().toString();
                // Dimension has the form "m*n", for example "3*2" gives mdim 3 and ndim 2; a plain
                // "n" is read as "1*n", and non-numeric parts throw.
                int star = dimensions.indexOf('*');
                int mdim = star < 0 ? 1 : Integer.parseInt(dimensions.substring(0, star));
                int ndim = Integer.parseInt(dimensions.substring(star + 1));
                // With Dimension "1*2" and two Cell attributes x and y, the text built here is
                // "100 C1x2{T\"x\",T\"y\"}".
                StringBuilder matrix = new StringBuilder();
                matrix.append("\"100 C").append(mdim).append("x").append(ndim).append("{");
                
                int cellIndex = 0;
                List<NamedValue> l = n.getAttributes();
                int mval = l.size() - 1;
                // Attributes not named Cell still produce a T entry, just an empty one, so the
                // entry count equals the attribute count.
                for(NamedValue nv : l)
                {
                    matrix.append("T\\\"");
                    if(nv.getName().equals("Cell"))
                        matrix.append(nv.getValue().toString());
                    matrix.append("\\\"");
                    
                    // mval is the last index, so commas go only between entries and none trails.
                    if(cellIndex < mval)
                        matrix.append(",");
                    cellIndex++;
                }
                
                matrix.append("}\"");
                
                String structure = matrix.toString();
                
                NamedValue matrixType = n.getPropName();
                AbstractValue matrixValue = null;
                // PropName selects the TruthTable kind: predicateArray gives CONDITION and
                // actionArray gives ACTION. Any other name keeps the plain text. The result is
                // then added under that PropName with the array element's rank.
                if(matrixType.getValue().toString().equals("predicateArray"))
                    matrixValue = new TruthTable(new TextValue(structure), ArrayKind.CONDITION);
                else if(matrixType.getValue().toString().equals("actionArray"))
                    matrixValue = new TruthTable(new TextValue(structure), ArrayKind.ACTION);
                else
                    matrixValue = new SimpleValue(structure);
                
                //The matrix type is used as the attribute name
                getModel().add(new IndexedNamedValue(matrixType.getValue().toString(), matrixValue, e.getRank()));
            }
            //Handle AUTOGEN elements
            else if(this.getLabel().equals("autogen") && e.getLabel().equals("mapping"))
            {
                // Builds the mapping as text from the array's children. Dimension "1*2" with two
                // children that each hold one Cell of 3.0 and 5.0 gives "100 C1x2{M[3],M[5]}"; a
                // 1*1 array leaves out the C…{ } wrapper.
                ArrayElement autogen = (ArrayElement) e;
                String dimensions = autogen.getDimension().getValue().toString();
                int star = dimensions.indexOf('*');
                int mdim = star < 0 ? 1 : Integer.parseInt(dimensions.substring(0, star));
                int ndim = Integer.parseInt(dimensions.substring(star + 1));
                
                String structure = "\"100 ";
                if(mdim != 1 || ndim != 1 )
                    structure += "C"+mdim+"x"+ndim+"{";;
                
                int i = 0;
                for(Element e3 : (Collection<Element>) e.getElements())
                {
                    if(e3 instanceof GenericElement)
                    {
                        if(e3.getLabel().equals("MATStruct"))
                        {
                            // A struct with keys a and b and values 1.0 and 2.0 gives
                            // S'a','b'{{M[1],M[2]}}. Every value must parse as a number, or
                            // NumberFormatException propagates out of addElement.
                            structure += "S'";
                            int totalKeys = 0;
                            for(String k : (Set<String>) e3.getKeys())
                            {
                                structure += k + "'"+((e3.getKeys().size() - 1 != totalKeys) ? ",'" : "");
                                totalKeys++;
                            }
                            
                            int totalValues = 0;
                            structure += "{{";
                            for(NamedValue nv : (Iterable<NamedValue>) e3.getModel())
                            {
                                structure += "M[" + (int) Double.parseDouble(nv.getValue().toString()) +"]" + ((e3.getModel().size() - 1 != totalValues) ? "," : "");
                                totalValues++;
                            }
                            structure += "}}";
                        }
                        else
                        {
                            // Each Cell attribute appends its own M[...] with no separator, so a
                            // child with two Cells gives M[1]M[2].
                            for(NamedValue nv : (Iterable<NamedValue>) e3.getModel())
                                if(nv.getName().equals("Cell"))
                                {
                                    structure += "M[";
                                    // A Cell value that does not parse leaves M[] behind, since
                                    // the exception is swallowed and the finally still closes the
                                    // bracket.
                                    try {
                                        structure += (int) Double.parseDouble(nv.getValue().toString());
                                    } catch (Exception e4) {
                                    
                                    } finally {
                                        structure += "]";
                                    }
                                }
                        }
                    }
                    else if(e3 instanceof Section)
                    {
                        // Only MATStruct entries inside a Section contribute; other section
                        // children are skipped, and consecutive structs are written without
                        // commas.
                        for(Element e5 : (Collection<Element>) e3.getElements())
                        {
                            if(e5.getLabel().equals("MATStruct"))
                            {
                                structure += "S'";
                                int totalKeys = 0;
                                for(String k : (Set<String>) e5.getKeys())
                                {
                                    structure += k + "'"+((e5.getKeys().size() - 1 != totalKeys) ? ",'" : "");
                                    totalKeys++;
                                }
                                
                                int totalValues = 0;
                                structure += "{{";
                                for(NamedValue nv : (Iterable<NamedValue>) e5.getModel())
                                {
                                    structure += "M[" + (int) Double.parseDouble(nv.getValue().toString()) +"]" + ((e5.getModel().size() - 1 != totalValues) ? "," : "");
                                    totalValues++;
                                }
                                structure += "}}";
                            }
                            
                        }
                    }
                    // Commas are placed between the items of e, not between the structs inside a
                    // Section.
                    if(e.getElements().size() - 1 != i)
                        structure += ",";
                    i++;
                }
                if(mdim != 1 || ndim != 1 )
                    structure += "}";
                structure += "\"";
                
                // The mapping attribute must already exist, either from parsing or as the
                // placeholder that create adds for SLX autogen sections.
                SimpleValue autogenTable = new SimpleValue(structure);
                //Replace the placeholder mapping value with the table
                getModel().find("mapping").setValue(autogenTable);
            }
        }
        else
        {
            //Anything else is only reported
            reportDifference(log4, this, e, "Ignoring generic Stateflow Element");
        }
    }
    
    public String getTypeName()
    {
        return name;
    }
    
    public String getLabel()
    {
        return name;
    }
    
    public boolean hasContent()
    {
        // getElements and getAllElements return the same list, or an empty set while children is
        // null.
        return (children != null) && !(children.isEmpty());
    }
    
    public Collection getElements()
    {
        return (children != null) ? children : Collections.emptySet();
    }

    public Collection getAllElements()
    {
        return (children != null) ? children : Collections.emptySet();
    }

    public boolean hasChildren()
    {
        // Reports no children through the inherited accessors even when children holds elements,
        // so tree walks must use getElements.
        return false;
    }

    public Collection getChildren()
    {
        return Collections.emptyList();
    }
    
    @Override
    public String getKey()
    {
        return name;
    }
    
    @Override
    public void addFilter(PropertyLookup l)
    {
        throw new UnsupportedOperationException();
    }
    
    public String getSectionName()
    {
        return name;
    }
    
    public boolean isEnabled()
    {
        return true;
    }
}
