package jaltalio;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class BlockNames {
	/**
	 * Names keep their embedded newlines and padding as written; lookups go through
	 * NORMALIZED_NAMES, so entries differing only in whitespace, such as "Ground" and " Ground ",
	 * collapse to one key there.
	 */
	private static final String[] BLOCK_NAMES = new String[] { "Merge", "Switch", "MinMax", "Bus\nCreator", //$NON-NLS-1$ //$NON-NLS-2$
			"Derivative", "Relay", "From File", "Complex to\nMagnitude-Angle", "Magnitude-Angle\nto Complex", "Width", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Pulse\nGenerator", "Goto Tag\nVisibility", "Probe", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"For Iterator", "Mux", "Real-Imag to\nComplex", "Backlash", "Hit \nCrossing", "Quantizer", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Combinatorial \nLogic", "Digital Clock", "Ground", " Ground ", "y", "Signal ", "Out", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Signal Specification", "Terminator", " Terminator ", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Gain", "Uniform Random\nNumber", "Data Type Conversion", "Memory", "Trigger", "function", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Lookup\nTable (2-D)", "Discrete-Time\nIntegrator", "Random\nNumber", "Assertion", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Switch Case", "Logical\nOperator", "Discrete\nTransfer Fcn", "Math\nFunction", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Reshape", "Lookup\nTable\nDynamic", "Discrete\nZero-Pole\n(with initial outputs)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Data Type\nPropagation Examples", " ", "Fixed-Point\nState-Space", "Unary Minus", "D Flip-Flop", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Extract Bits", "Check Static \nUpper Bound", "Power Spectral\nDensity", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Data Type\nConversion\nInherited", "Direct Lookup\nTable (n-D)", "Compare\nTo Zero", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Environment\nController", "Spectrum\nAnalyzer", "Polar to\nCartesian", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Difference", "Check Input \nResolution", "DocBlock", "Discrete\nTransfer Fcn\n(with initial states)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Bitwise\nOperator", "Degrees to\nRadians", "Unit Delay\nEnabled\nExternal IC", "Repeating\nSequence\nStair", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Detect Rise\nNonnegative", "Trigger-Based\nLinearization", "Async Interrupt", "Counter\nLimited", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Unit Delay\nWith Preview\nEnabled\nResettable", "Detect Fall\nNonpositive", "Saturation\nDynamic", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Repeating\nSequence\nInterpolated", "Unit Delay\nWith Preview\nResettable", //$NON-NLS-1$ //$NON-NLS-2$
			"Transfer Fcn\n(with initial outputs)", "S-Function Examples", "Cosine", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Idealized ADC quantizer", "Bit Set", "XY Graph", "Transfer Fcn\nReal Zero", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Zero-Pole\n(with initial outputs)", "Ramp", "Averaging\nSpectrum\nAnalyzer", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Detect\nIncrease", "Interval Test", "Check Dynamic \nLower Bound", "Integer Delay", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Data Type\nDuplicate", "Cross\nCorrelator", "Block Support\nTable", "Sine", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"PID Controller\n(with Approximate\nDerivative)", "Algebraic Constraint", "Counter\nFree-Running", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Unit Delay\nEnabled\nResettable\nExternal IC", "Function-Call\nGenerator", "Detect Rise\nPositive", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Lookup\nTable (n-D)", "Model Info", "Interval Test\nDynamic", "Check \nStatic Range", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Celsius to\nFahrenheit", "Data Type\nPropagation", "Unit Delay\nWith Preview\nResettable\nExternal RV", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"First-Order\nHold", "Unit Delay\nEnabled\nResettable", "Task Sync", "Chirp Signal", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Manual Switch", "PreLookup\nIndex Search", "Prelookup", "S-R\nFlip-Flop", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"J-K\nFlip-Flop", "Detect\nChange", "Check Static \nLower Bound", "Weighted\nSample Time", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Discrete\nTransfer Fcn\n(with initial outputs)", "D Latch", "Dead Zone\nDynamic", "Unit Delay\nResettable\nExternal IC", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Floating Bar Plot", "Auto\nCorrelator", "Check \nDynamic Gap", "Rate Limiter\nDynamic", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Check \nStatic Gap", "Repeating\nSequence", "Unit Delay\nWith Preview\nEnabled\nResettable\nExternal RV", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Data Type\nScaling Strip", "Unit Delay\nResettable", "Tapped Delay", "Decrement\nStored Integer", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Averaging\nPower Spectral\nDensity", "Spherical to\nCartesian", "Band-Limited\nWhite Noise", "Subsystem Examples", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Decrement Time\nTo Zero", "Increment\nStored Integer", "Zero-Pole\n(with initial states)", "PID Controller", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Decrement\nTo Zero", "Slider\nGain", "Unit Delay\nEnabled", "Transfer Fcn\n(with initial states)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Transfer Fcn\nDirect Form II\nTime Varying", "Timed-Based\nLinearization", "Transfer Fcn\nFirst Order", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Radians\nto Degrees", "Increment\nReal World", "Detect Fall\nNegative", "Cartesian to\nSpherical", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Bit Clear", "Unit Delay\nWith Preview\nEnabled", "Fahrenheit\nto Celsius", "Check Dynamic \nUpper Bound", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"MinMax\nRunning\nResettable", "Unit Delay\nExternal IC", "Check\nDiscrete Gradient", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Interpolation (n-D)\nusing PreLookup", "Interpolation\nUsing Prelookup", "Coulomb &\nViscous Friction", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Check \nDynamic Range", "Switched\nderivative for\nlinearization", "Dot Product", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Detect\nDecrease", "Transfer Fcn\nDirect Form II", "Weighted\nMoving Average", "Discrete\nZero-Pole\n(with initial states)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Polynomial", "Shift\nArithmetic", "Cartesian to\nPolar", "Compare\nTo Constant", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Wrap To Zero", "Transfer Fcn\nLead or Lag", "Clock", "State-Space\n(with initial outputs)", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Decrement\nReal World", "Weighted\nSample Time\nMath", "Discrete Derivative", "Fcn", "Step", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Index\nVector", "Multiport\nSwitch", "S-Function", "S-Function Builder", " SFunction ", "RTW S-Function", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Enable", "Signal\nGenerator", "Signal\nConversion", "Rounding\nFunction", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Discrete State-Space", "Level-2 M-file\nS-Function", "If", "Bus\nAssignment", "Unit Delay", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Rate Transition", "Unprotected RT", "Protected RT", "Goto", "FromWs", "From\nWorkspace", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Data Store\nMemory", "To File", "Sine Wave", "Sine Wave\nFunction", "IC", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Bias", "Model", "Assignment", "Trigonometric\nFunction", "Zero-Order\nHold", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Data Store\nRead", "Relational\nOperator", "Subtract", "Add", "Sum of\nElements", "Sum", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Transfer Fcn", "Selector", "Dead Zone", "Lookup Table", "Display", "Discrete\nZero-Pole", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Variable\nTime Delay", "Variable\nTransport Delay", "Switched\ntransport delay\nfor linearization", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Transport\nDelay", "Sign", //$NON-NLS-1$ //$NON-NLS-2$
			"Discrete Filter", " Demux ", "Demux", "MATLAB Fcn", "State-Space", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Action Port", "Abs", "Rate Limiter", "Zero-Pole", "IC", "u", "In", "Floating\nScope", "Scope", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
			"Matrix\nConcatenate", "Vector\nConcatenate", "From", "To Workspace", "Stop Simulation", "Product", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Divide", "Product of\nElements", "Data Store\nWrite", "Bus\nSelector", "While Iterator", "Integrator", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"System Outputs", "System Initialize", "System Derivatives", "Truth Table", "Signal Builder", "System Enable", "Model Header", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Embedded\nMATLAB Function", "For Iterator\nSubsystem", "Triggered\nSubsystem", "Enabled\nSubsystem", "Switch Case Action\nSubsystem", "Function-Call\nSubsystem", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"CodeReuseSubsystem", "While Iterator\nSubsystem", "Model Source", "System Disable", "System Terminate", "If Action\nSubsystem", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"System Update", "Enabled and\nTriggered Subsystem", "Chart", "System Start", "Atomic Subsystem", "Subsystem", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Clock", "Saturation", "Complex to\nReal-Imag", "Constant", "Permute\nDimensions", "Squeeze", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Cross Product", "Normalize Vector", "Rotation Between\n2 Vectors", "Rotation Matrix\nto VRML Rotation", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Viewpoint Direction\nto VRML Orientation", "Joystick Input", "Magellan Space Mouse", "VR Placeholder", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"VR Signal Expander", "VR Sink", "VR Text Output", "Discrete FIR Filter", "PID Controller", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"PID Controller (2DOF)", "Discrete PID Controller", "Discrete PID Controller (2DOF)", "Model Variants", "Enumerated\nConstant", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Integrator\nLimited", "Integrator,\nSecond-Order", "Integrator,\nSecond-Order\nLimited", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			"Find Nonzero\nElements", "Reciprocal\nSqrt", "Signed\nSqrt", "Sqrt",   "For Each\nSubsystem", "Function-Call\nSplit", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Variant Subsystem", "Level-2 MATLAB\nS-Function", "1-D Lookup\nTable", "2-D Lookup\nTable", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"n-D Lookup\nTable", "MATLAB Function", "Interpreted MATLAB\nFunction", "Function-Call\nFeedback Latch", "Delay", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Bus Element In", "In Bus Element", "Bus Element Out", "Out Bus Element", "Run First Subsystem", "Run Last Subsystem", "Connection Port", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Cross Product", "Hermitian Transpose", "Identity Matrix", "IsSymmetric", "IsTriangular", "Matrix\nSquare", "Transpose", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Bit to Integer\nConverter", "Integer to Bit\nConverter", "Create Diagonal\nMatrix", "Extract Diagonal", "IdentityMatrix", "IsHermitian", "Matrix\nConcatenate", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Matrix Multiply", "Permute\nMatrix", "Submatrix", "Message Polling\nSubsystem", "Message Triggered\nSubsystem", "Function Element", "Function Element Call", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Reinitialize Function", "Propagation Delay", "Neighborhood Processing\nSubsystem", "Hit Scheduler", "Variant Assembly Subsystem", "Playback", "Array Processing\nSubsystem", "Pixel Processing\nSubsystem", "Expand Scalar", "Variant Start", "Variant End", "Python Code" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
	/**
	 * Matches runs of any whitespace, including the newlines inside the multi-line names above.
	 */
	private static final Pattern WHITESPACE = Pattern.compile("\\s+"); //$NON-NLS-1$
	/**
	 * Built once at class load from BLOCK_NAMES, so each entry is trimmed and every whitespace run
	 * becomes a single space, e.g. "Lookup\nTable (2-D)" becomes "Lookup Table (2-D)". Repeated
	 * entries such as "Clock" and "IC" collapse to one element.
	 */
	private static final Set NORMALIZED_NAMES = Arrays.stream(BLOCK_NAMES).map(BlockNames::collapseSpace)
			.collect(Collectors.toCollection(HashSet::new));

	/***
	 * Checks whether the given block name is a known block name, or matches the
	 * subtype when whitespace is ignored.
	 */
	public static boolean isKnownBlock(String type, String subtype) {
		// Trailing control characters and spaces are dropped first, then a numeric suffix such as
		// the 4 in "Scope4" is removed, then whitespace is collapsed, so "Scope4" and "Bus
		// Creator" both match entries here.
		final String normal = collapseSpace(normalizeBlockName(type));

		// The second test removes all whitespace from the name and compares it to the subtype
		// exactly, so "S-R Flip-Flop" matches a subtype of "S-RFlip-Flop". A null subtype makes
		// this test false.
		return NORMALIZED_NAMES.contains(normal) || matchesIgnoringWhitespace(normal, subtype);
	}

	/**
	 * "Gain 12" becomes "Gain ", keeping the space before the digits; callers that need a clean
	 * key must still collapse or trim it.
	 */
	public static String normalizeBlockName(String name) {
		String stripped = stripTrailing(name);
		// Names with no non-digit prefix, such as "3" or "1scope", are not numbered and come back
		// unchanged apart from the stripping.
		if (NumberedName.isNumbered(stripped)) {
			stripped = NumberedName.parse(stripped).prefix;
		}
		return stripped;
	}

	private static String collapseSpace(final String normal) {
		return WHITESPACE.matcher(trimString(normal)).replaceAll(" "); //$NON-NLS-1$
	}

	private static boolean matchesIgnoringWhitespace(String type, String subtype) {
		return WHITESPACE.matcher(type.trim()).replaceAll("").equals(subtype); //$NON-NLS-1$
	}

	/**
	 * A string made only of whitespace is returned as it is, so a name such as " " still collapses
	 * to a single space rather than to an empty key.
	 */
	private static String trimString(final String normal) {
		final String trimmed = normal.trim();
		return trimmed.isEmpty() ? normal : trimmed;
	}

	/**
	 * Removes trailing characters whose code is 32 or below, meaning the space and every control
	 * character, not only whitespace. The same instance is returned when nothing is removed, and
	 * an all-blank name becomes "".
	 */
	static String stripTrailing(final String aName) {
		int index = aName.length();
		while (index > 0) {
			// Only the end of the string is stripped; leading blanks are kept.
			if (aName.charAt(index - 1) <= 32) {
				--index;
			} else {
				return index < aName.length() ? aName.substring(0, index) : aName;
			}
		}
		return aName.isEmpty() ? aName : ""; //$NON-NLS-1$
	}
}
