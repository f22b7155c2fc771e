package jaltalio;

import java.util.Collection;

public class FunctionBlock extends Function implements QualifiedNamed {

	/**
	 * The scope is set from outside through setOwner and may stay null.
	 */
	private Assignment scope;

	/**
	 * @param parent - reference to parent ParsedSection instance.
	 */
	protected FunctionBlock(ParsedSection parent) {
		super(parent);
	}

	@SuppressWarnings("nls")
	@Override
	public String getKey() {
		return "Stateflow.SLFunction";
	}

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
	 * @param key - the Port to store as the scope.
	 */
	@Override
	public void setOwner(Assignment key) {
		scope = key;
	}

	@Override
	public Collection getAllElements() {
		// Adds to the collection returned by the super call, so that collection has to be mutable.
		Collection a = super.getAllElements();
		if (scope != null) {
			a.addAll(scope.getAllElements());
		}
		return a;
	}
}
