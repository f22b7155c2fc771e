/*
 * Base class for defaults sections that act as property lookups: a parameter is looked up among
 * the section's own children first and then in the chart lookup. The parsed constructor rewraps
 * every attribute as a DefaultNamedValue before the superclass sees it.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class DefaultsSection extends ChartElement implements PropertyLookup
{
    public DefaultsSection(ParsedSection element)
    { super(stripTypes(element)); }

    /**
     * Copies the name, value and rank of each attribute into a DefaultNamedValue and then refills
     * the same list, keeping the order, so the caller's ParsedSection is changed in place.
     */
    private static ParsedSection stripTypes(ParsedSection element)
    {
        ArrayList l = new ArrayList(element.attributes.size());
        for (NamedValue a : (List<NamedValue>) element.attributes) {
            l.add(new DefaultNamedValue(a.getName(), a.getValue(), a.getRank()));
        }
        // The copies are built first because the same list is cleared before they are added back.
        element.attributes.clear();
        element.attributes.addAll(l);
        return element;
    }

    DefaultsSection(NamedValueList parent, int argc)
    { super(parent, argc); }

    //-------------------------------------------------------------------------

    @Override
    public NamedValue findParameter(String name)
    { NamedValue a = this.findChild(name);
      // Falls back to chart only when it is set; otherwise a missing name gives null.
      if (a == null && chart != null) { a = chart.findParameter(name); }
      return a; }

    //=========================================================================

    @Override
    public boolean hasContent()
    { return (hasChildren()); }

    @Override
    public Collection getElements()
    { return getChildren(); }

    @Override
    public Collection getAllElements()
    { return getChildren(); }

    @Override
    public String toString()
    { StringBuilder b = new StringBuilder(getSectionName()+" {\n");
      for (NamedValue a : (Iterable<NamedValue>) attributes) {
          b.append("  ");
          b.append(a.getName());
          b.append('=');
          b.append(a.getValue());
          b.append(",\n");
          }
      b.append("}");
      return b.toString(); }

    @Override public String getLabel()
    { throw new UnsupportedOperationException(); }
}
