/*
 * Matches connective junctions and default transitions whose parent is a Chart with isEmlChart
 * true, in Exclude mode, and all other elements in Include mode.
 */
package jaltalio;

public class EmbeddedMatlabChildFilter extends AbstractElementFilter
{
    public EmbeddedMatlabChildFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        final Element t = context.getElement();

        // The && chain checks the parent's type before casting it.
        final boolean emlaux = t.getParent() instanceof Chart && ((Chart) t.getParent()).isEmlChart() && (t instanceof ConnectiveJunction || t instanceof DefaultTransition);
        return mode == FilterMode.Exclude && emlaux || mode == FilterMode.Include && !emlaux;
    }
}
