/*
 * Matches connective junctions and default transitions whose parent chart is a truth table in
 * Exclude mode, and every other element in Include mode.
 */
package jaltalio;

public class TruthTableChildFilter extends AbstractElementFilter
{
    public TruthTableChildFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        final Element t = context.getElement();

        // The parent's type is checked before the cast.
        final boolean ttaux = t.getParent() instanceof Chart && ((Chart) t.getParent()).isTruthTable() &&
                (t instanceof ConnectiveJunction || t instanceof DefaultTransition);

        return mode == FilterMode.Exclude && ttaux || mode == FilterMode.Include && !ttaux;
    }
}
