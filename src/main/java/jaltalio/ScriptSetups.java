package jaltalio;

import java.util.EnumMap;
import java.util.Map;

/**
 * The MATLAB setups of the models of a comparison or merge, one per side at most.
 */
public class ScriptSetups {

	private final Map<MergeSide, ScriptSetup> setups = new EnumMap<>(MergeSide.class);

	public void setSetup(MergeSide side, ScriptSetup setup) {
		setups.put(side, setup);
	}

	/**
	 * @return The setup of the side, or null if it has none.
	 */
	public ScriptSetup getSetup(MergeSide side) {
		return setups.get(side);
	}
}
