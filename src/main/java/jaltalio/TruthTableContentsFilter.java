/*
 * Matches elements directly under a ModelRoot that count as auto-created, in Exclude mode, and
 * every other element in Include mode.
 */
package jaltalio;

public class TruthTableContentsFilter extends AbstractElementFilter
{
    public TruthTableContentsFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        boolean isAutoCreated = false;
        final Element t = context.getElement();
        if (t.getParent() instanceof ModelRoot) {
            // Junctions and default transitions there always count; Data counts only when its
            // model's autogen.isAutoCreated value is exactly the string 1; other types never do.
            if (t instanceof ConnectiveJunction || t instanceof DefaultTransition)
                isAutoCreated = true;
            else if (t instanceof Data) {
                final Data data = (Data) t;
                isAutoCreated = "1".equals(data.getModel().getValueByName("autogen.isAutoCreated"));
            }
        }
        return mode == FilterMode.Exclude && isAutoCreated || mode == FilterMode.Include && !isAutoCreated;
    }
}
