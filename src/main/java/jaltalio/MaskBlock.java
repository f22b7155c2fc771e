/*
 * Models a block's mask section. The first ParameterList child becomes the mask parameters, and
 * every other child, including a second parameter list, goes to the checkers. Callers read the
 * parameters as an Optional or as a plain list that is empty when there are none, and traversal
 * puts the parameter list before the other children.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaskBlock extends ChartElement
{
    public static final Logger logger = LoggerFactory.getLogger(MaskBlock.class);
    /**
     * Stays null until a ParameterList child arrives.
     */
    private ParameterList maskParameters = null;

    public MaskBlock(ParsedSection element)
    {
        super(element);

        for (Element elt : (List<Element>) element.children) {
            this.addElement(elt);
        }
    }

    @Override
    public void addElement(Element element)
    {
        if (element instanceof ParameterList) {
            if (this.maskParameters == null) {
                maskParameters = (ParameterList)element;
                }
            else {
                // A second parameter list is reported here and not stored.
                checkChildWithMessage(
                    logger, element,
                    "Cannot have two MaskParameters in one block"
                );
                }
        }
        else {
            checkChild(logger, element);
            }

        // Rejected elements are parented here as well.
        element.setParent(this);
    }

    public Optional getMaskParameters() { return Optional.ofNullable(maskParameters); }

    public List getMaskParameterValues()
    {
        // An absent parameter list maps to an immutable empty list, so callers need no null check.
        return (List) getMaskParameters().map(ps -> ((ParameterList) ps).getParameters()).orElse(Collections.emptyList());
    }

    @Override
    public Collection getElements()
    {
        // The capacity leaves room for the parameter list plus the children.
        ArrayList result = new ArrayList(1+getChildren().size());
        if (this.maskParameters != null) { result.add(maskParameters); }
        result.addAll(getChildren());
        return result;
    }

    @Override
    public boolean hasContent()
    { return (maskParameters != null || hasChildren()); }

    @Override
    public Collection getAllElements()
    { return getElements(); }

    @Override
    public String getSectionName()
    { return "Mask"; }

    @Override
    public String getTypeName()
    { return "Mask"; }

    @Override
    public boolean isEnabled()
    { return true; }

    @Override
    public String getKey()
    { return "Mask"; }
}
