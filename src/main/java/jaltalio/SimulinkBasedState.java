package jaltalio;

import java.util.Collection;

/**
 * Same scope-holding pattern as FunctionBlock: getAllElements adds the scope's elements when a
 * scope is set.
 */
public class SimulinkBasedState extends StateflowElement implements ScopeHolder {

	/**
	 * @param parent - reference to parent ElementParent instance.
	 */
	protected SimulinkBasedState(ElementParent parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.SimulinkBasedState";
	}

	private Port scope;
	

	/**
	 * @return a reference to the stored scope.
	 */
	@Override
	public Port getOwner2() {
		return scope;
	}

	/**
	 * sets the internally-stored scope to <i>key</i>
	 * 
	 * @param key the scope to store internally.
	 */
	@Override
	public void setOwner(Port key) {
		scope = key;
	}

	@Override
	public Collection getAllElements() {
		// The collection from super is changed in place.
		final Collection a = super.getAllElements();
		if (scope != null) {
			a.addAll(scope.getAllElements());
		}
		return a;
	}
}
