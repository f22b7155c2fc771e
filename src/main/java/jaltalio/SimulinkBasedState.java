package jaltalio;

import java.util.Collection;

/**
 * Same scope-holding pattern as FunctionBlock: getAllElements adds the scope's elements when a
 * scope is set.
 */
public class SimulinkBasedState extends State implements QualifiedNamed {

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	protected SimulinkBasedState(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.SimulinkBasedState";
	}

	private Assignment scope;
	

	/**
	 * @return a reference to the stored scope.
	 */
	@Override
	public Assignment getOwnerBlock() {
		return scope;
	}

	/**
	 * sets the internally-stored scope to <i>key</i>
	 * 
	 * @param key the scope to store internally.
	 */
	@Override
	public void setOwner(Assignment key) {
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
