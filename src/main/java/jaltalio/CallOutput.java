package jaltalio;

/**
 * The MATLAB variables that take the outputs of a function call.
 */
public final class CallOutput {
	/** The one output variable of the program's calls whose result is only checked. */
	public static final String[] DEFAULT = { "sm_call_output" };

	/**
	 * Private, so the class serves only as a holder of its constant.
	 */
	private CallOutput() {
	}
}
