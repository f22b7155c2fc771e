/*
 * Classifies a block as a source or a sink by looking its type string up in fixed name sets. A
 * SubSystem block is also matched by its subtype string. Both checks are static and keep no state.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BlockClassifier {
	private static final Set SOURCE_BLOCKS = new HashSet(Arrays.asList(new String[] { "Inport", "Clock", "Constant", "DigitalClock", "FromWorkspace", "FromFile", "From", "Ground", "DiscretePulseGenerator", "RandomNumber", "SignalGenerator", "Sin", "Step", "UniformRandomNumber", }));
	private static final Set SOURCE_SUBTYPES = new HashSet(Arrays.asList(new String[] { "Band-Limited White Noise.", "chirp", "Counter Free-Running", "Counter Limited", "Ramp", "Repeating table", "Repeating Sequence Interpolated", "Repeating Sequence Stair", "Sigbuilder block" }));
	private static final Set SCOPE_SUBTYPES = new HashSet(Arrays.asList(new String[] { "XY scope" }));
	private static final Set SINK_BLOCKS = new HashSet(Arrays.asList(new String[] { "Display", "Scope", "Stop", "Terminator", "ToFile", "ToWorkspace", "Goto", "Outport" }));

	public static boolean isSink(String blockType, String subType) {
		// A null subtype skips the subtype test, so only SINK_BLOCKS decides; for example type
		// SubSystem with subtype XY scope is a sink. A non-null subtype needs a non-null
		// blockType, since equals is called on it.
		return SINK_BLOCKS.contains(blockType) || (subType != null && blockType.equals("SubSystem") && SCOPE_SUBTYPES.contains(subType));
	}

	public static boolean isSource(String blockType, String subType) {
		// Set lookups are exact and case-sensitive, so a subtype of Chirp would not match the
		// chirp entry.
		return SOURCE_BLOCKS.contains(blockType) || (subType != null && blockType.equals("SubSystem") && SOURCE_SUBTYPES.contains(subType));
	}

}
