/*
 * A contract for chart objects that resolve references and expose bounds.
 */
package jaltalio;

import java.util.Map;

public interface Geometric extends StateflowObject {
	public void resolveRefs(final Chart d, final StateflowParent parent, final Map map);

	public Number[] getBounds();
}
