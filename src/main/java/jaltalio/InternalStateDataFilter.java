/*
 * Matches local Data elements directly inside a SimulinkBasedState in Exclude mode, and every
 * other element in Include mode.
 */
package jaltalio;

public class InternalStateDataFilter extends AbstractElementFilter
{
    public InternalStateDataFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        boolean internalState = false;
        final Element element = context.getElement();
        if (element instanceof Data) {
            if (element.getParent() instanceof SimulinkBasedState) {
                // Non-local Data under such a state, and Data anywhere else, leave internalState
                // false.
                internalState = ((Data) element).isLocalData();
            }
        }
        return mode == FilterMode.Exclude && internalState || mode == FilterMode.Include && !internalState;
    }
}
