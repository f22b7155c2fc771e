package jaltalio;

/**
 * Switch for features that are not yet released in the desktop editions.
 */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	/**
	 * @return false: no such feature is switched on in this build.
	 */
	public static boolean isEnabled() {
		// Constant false, so code guarded by this check never runs.
		return false;
	}
}
