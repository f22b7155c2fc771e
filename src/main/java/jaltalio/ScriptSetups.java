package jaltalio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.garravik.product.simmerge.SimMerge;

/**
 * The MATLAB setups of the models of a comparison or merge, one per side at most.
 */
public class ScriptSetups {

	/**
	 * The EnumMap holds at most one setup per side. Setting a side again replaces its setup.
	 */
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

	/**
	 * The setups of one kind that the options give, -&lt;kind&gt;Setup{File,Commands,Preset}
	 * {Base,Left,Right}: "bl" for those run before loading library links, "ws" for those that fill
	 * the workspace. A preset is a script of that name in the presets folder.
	 *
	 * @throws IllegalArgumentException if a preset does not exist
	 */
	public static ScriptSetups fromOptions(Map<String, String> options, String kind) {
		ScriptSetups setups = new ScriptSetups();
		for (MergeSide side : MergeSide.values()) {
			// Target reads the Left options, and every other side that is not Base reads the Right
			// options.
			String suffix = side == MergeSide.Base ? "Base" : side == MergeSide.Target ? "Left" : "Right";
			String file = options.get(kind + "SetupFile" + suffix);
			String commands = options.get(kind + "SetupCommands" + suffix);
			String preset = options.get(kind + "SetupPreset" + suffix);
			// A file wins over commands, and commands win over a preset. The lower options for
			// that side are then ignored.
			if (file != null) {
				setups.setSetup(side, new ScriptSetup(ScriptSetupType.File, file));
			} else if (commands != null) {
				setups.setSetup(side, new ScriptSetup(ScriptSetupType.Commands, commands));
			} else if (preset != null) {
				// Example: preset "init" names init.m in the presets folder.
				File script = new File(getPresetsDir(), preset + ".m");
				if (!script.isFile()) {
					throw new IllegalArgumentException("The setup preset \"" + preset + "\" of -" + kind + "SetupPreset"
							+ suffix + " does not exist; -listSetupPresets lists the presets in " + getPresetsDir() + ".");
				}
				// Stored as an absolute File setup, so a preset runs like a script file given
				// directly.
				setups.setSetup(side, new ScriptSetup(ScriptSetupType.File, script.getAbsolutePath()));
			}
		}
		return setups;
	}

	/** The folder of the setup presets: setupPresets in the settings folder, one .m script each. */
	public static File getPresetsDir() {
		return new File(SimMerge.getSettingsDir(), "setupPresets");
	}

	/** The names of the setup presets, sorted. */
	public static List<String> listPresets() {
		List<String> names = new ArrayList<String>();
		// listFiles gives null when the folder is missing or unreadable, and that yields an empty
		// list.
		File[] files = getPresetsDir().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isFile() && file.getName().endsWith(".m")) {
				// Drops the two characters of ".m": "init.m" gives "init".
				names.add(file.getName().substring(0, file.getName().length() - 2));
			}
		}
		Collections.sort(names);
		return names;
	}
}
