/*
 * Annotation filter over Block names whose test looks for a Commented child on the compared
 * elements.
 */
package jaltalio;

import java.util.Arrays;

public class CommentedElementsFilter extends AnnotationFilter
{
    public CommentedElementsFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, enabled, Arrays.asList(new String[] {"Block"}));
    }

    @Override
    public boolean matches(final FilterContext context) {
        final Element element1 = context.getLeftElement();
        final Element element2 = context.getRightElement();
        // When both sides exist, both must be commented; when only one exists, that one alone
        // decides; with neither, nothing matches. The result does not depend on mode.
        if ((element1 != null) && (element2 != null)) {
            return hasComment(element1) && hasComment(element2);
        } else if (element1 != null)
            return hasComment(element1);
        else if (element2 != null)
            return hasComment(element2);
        return false;
    }

    private boolean hasComment(final Element element) {
        return element.findChild("Commented") != null;
    }
}
