/*
 * Decides whether an attribute name is hidden: subclasses supply the exact names and compiled
 * patterns, toPattern turns a wildcard name into a case-insensitive regex, and matchesAttribute
 * checks the exact names first, then each pattern.
 */
package jaltalio;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A filter on attribute names: a name matches when it equals one of the exact names or fits one
 * of the patterns ('*' any text, '?' one character), ignoring case.
 */
public abstract class BaseFilter extends AbstractFilter
{
    public BaseFilter(final String name, final FilterMode mode, final int rank, final boolean enabled) {
        super(name, mode, rank, enabled);
    }

    protected abstract Set getExactNames();

    protected abstract Set getPatterns();

    public boolean isPattern(final String name) {
        return name.indexOf('*') >= 0 || name.indexOf('?') >= 0;
    }

    public Pattern toPattern(final String name) {
        final StringBuilder regex = new StringBuilder();
        // The split cuts before and after each '*' or '?', so every wildcard is its own part; e.g.
        // "Gain*" gives "Gain" and "*", which become a quoted "Gain" followed by ".*".
        for (final String part : WildcardUtil.collapseWildcards(name).split("(?=[*?])|(?<=[*?])")) {
            if (part.equals("*"))
                regex.append(".*");
            else if (part.equals("?"))
                regex.append('.');
            else if (!part.isEmpty())
                regex.append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    public boolean matchesAttribute(final String attributeName, final Element element) {
        // The name is lower-cased before the exact lookup, so an exact name only matches if the
        // set holds it in lower case; the patterns ignore case anyway.
        final String name = attributeName.toLowerCase();
        if (getExactNames().contains(name))
            return true;
        for (final Iterator i = getPatterns().iterator(); i.hasNext();) {
            if (((Pattern) i.next()).matcher(name).matches())
                return true;
        }
        return false;
    }

    @Override
    public ElementKind getKind() {
        return ElementKind.Attribute;
    }
}
