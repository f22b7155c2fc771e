/*
 * Element filter whose test is whether PortUtils classes the element as a hidden chart subsystem
 * child; Exclude mode matches those, Include mode matches all others.
 */
package jaltalio;

public class ChartSubsystemChildFilter extends AbstractElementFilter
{
    public ChartSubsystemChildFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        final boolean chartSubsystem = PortUtils.isHiddenChartSubsystemChild(context.getElement());
        return mode == FilterMode.Exclude && chartSubsystem || mode == FilterMode.Include && !chartSubsystem;
    }
}
