/*
 * Matches Data elements directly inside a FunctionBlock that are function inputs or outputs, in
 * Exclude mode, and every other element in Include mode.
 */
package jaltalio;

public class SimulinkFunctionDataFilter extends AbstractElementFilter
{
    public SimulinkFunctionDataFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        boolean isSimulinkFunctionData = false;
        final Element element = context.getElement();
        if (element instanceof Data) {
            if (element.getParent() instanceof FunctionBlock) {
                final Data data = (Data) element;
                // Data in the block that is neither input nor output leaves the flag false.
                isSimulinkFunctionData = data.isFunctionInput() || data.isFunctionOutput();
            }
        }
        return mode == FilterMode.Exclude && isSimulinkFunctionData || mode == FilterMode.Include && !isSimulinkFunctionData;
    }
}
