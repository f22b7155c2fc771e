/*
 * A data element whose input and output tests also accept function argument scopes: a
 * FUNCTION_INPUT_DATA scope counts as input and a FUNCTION_OUTPUT_DATA scope counts as output. A
 * null scope makes every scope check here false.
 */
package jaltalio;

public class Data extends ScopedNamedElement {
	public Data(final ParsedSection node) {
		super(node);
	}

	@Override
	public String getSectionName() {
		return "data";
	}

	@Override
	public String getKey() {
		return "Stateflow.Data";
	}

	@Override
	public boolean isInput() {
		return super.isInput() || isFunctionInput();
	}

	@Override
	public boolean isOutput() {
		return super.isOutput() || isFunctionOutput();
	}

	public boolean isFunctionInput() {
		final String scope = this.getScopeValue();
		return scope != null && scope.equals("FUNCTION_INPUT_DATA");
	}

	public boolean isFunctionOutput() {
		final String scope = this.getScopeValue();
		return scope != null && scope.equals("FUNCTION_OUTPUT_DATA");
	}

	public boolean isLocalData() {
		final String scope = this.getScopeValue();
		return scope != null && scope.equals("LOCAL_DATA");
	}
}
