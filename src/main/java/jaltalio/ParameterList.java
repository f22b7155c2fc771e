/*
 * Gathers the parameters of a mask. MaskParameter children are kept in a list in order, any other
 * child goes to checkChild, and every child is parented here. Both constructors route children
 * through addElement, so the parsed and prebuilt forms behave the same.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParameterList extends ChartElement
{
	public static final Logger logger = LoggerFactory.getLogger(ParameterList.class);
	/**
	 * Holds only MaskParameter elements, in the order they were added.
	 */
	private List parameters = new ArrayList();

	public ParameterList(ParsedSection node)
	{
		super(node);
		for (Element elt : (List<Element>) node.children) {
			this.addElement(elt);
		}
	}

    public ParameterList(NamedValueList parent, int argc, Collection children)
    {
        super(parent, argc);
        for (Element child : (Collection<Element>)children) {
            this.addElement(child);
        }
    }

    @Override
    public void addElement(Element element)
    {
        if (element instanceof MaskParameter) {
            parameters.add((MaskParameter)element);
        } else {
            checkChild(logger, element);
        }
        // Set for accepted and rejected elements alike.
        element.setParent(this);
    }

	@Override
	public String getSectionName()
	{ return "Parameters"; }

	@Override
	public boolean hasContent()
	{ return (!parameters.isEmpty() || hasChildren()); }

	@Override
	public Collection getElements()
	{
		// With no extra children the parameter list itself is returned; otherwise a new list holds
		// the parameters followed by the children.
		if (!hasChildren()) {
			return getParameters();
		}
		ArrayList childElements = new ArrayList(getChildren().size()
				+ getParameters().size());
		childElements.addAll(getParameters());
		childElements.addAll(getChildren());
		return childElements;
	}

	@Override
	public Collection getAllElements()
	{ return getElements(); }

	@Override
	public String getTypeName()
	{ return "Parameters"; }

	@Override
	public boolean isEnabled()
	{ return true; }

	@Override
	public String getKey()
	{ return "Parameters"; }

	public List getParameters()
	{ return this.parameters; }

	/**
	 * Prints only the parameters, not the other children.
	 */
	@Override
	public String toString()
	{ return this.parameters.toString(); }

}
