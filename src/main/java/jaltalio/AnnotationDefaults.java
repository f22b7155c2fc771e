/*
 * Holds the annotation defaults section as a property lookup; the constructor hands every child to
 * checkAll with this class's logger, and adding elements after construction is refused.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnnotationDefaults extends DefaultsSection
{
    private static final Logger logger = LoggerFactory.getLogger(AnnotationDefaults.class);

     public AnnotationDefaults(ParsedSection element)
    {
        super(element);
        checkAll(element.children, logger);
    }

    /**
     * Children are only handled in the constructor, so any later addition throws.
     */
    @Override
    public void addElement(Element element)
    { throw new UnsupportedOperationException(); }

    @Override
    public String getTypeName()
    { return "AnnotationDefaults"; }

    @Override
    public String getKey()
    { return "AnnotationDefaults"; }

    @Override
    public String getSectionName()
    { return "AnnotationDefaults"; }
}
