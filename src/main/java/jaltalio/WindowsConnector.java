/*
 * Opens a Windows C engine connection. The root and sharing mode come from the token when one is
 * given; otherwise the root is null and the mode is the one passed in, or DEDICATED. The factory's
 * display and debug flags are passed along.
 */
package jaltalio;

import java.nio.file.Path;
import java.nio.file.Paths;

class WindowsConnector extends ConnectorBase {

	final DefaultEngineFactory factory3;

	WindowsConnector(final DefaultEngineFactory factory) {
		super(factory);
		this.factory3 = factory;
	}

	@Override
	public EngineConnection connect(final MatlabToken token, EngineMode sharingMode) {

		Path matlabRoot = null;

		// Check if token is null before accessing it
		if (token != null) {
			// This call triggers resolve; a null root or null mode returns null so the factory
			// tries the next type.
			if (token.getMatlabRoot() == null) {
				DefaultEngineFactory.LOGGER.error("Token's matlabroot is null. Possible cause: MATLAB was uninstalled.");
				return null;
			}

			if (token.getSharingMode() == null) {
				DefaultEngineFactory.LOGGER.error("Sharing mode is null.");
				return null;
			}

			matlabRoot = Paths.get(token.getMatlabRoot());
			sharingMode = token.getSharingMode();

		} else if (sharingMode == null) {
			// No token provided; matlabRoot stays null and the connection defaults to DEDICATED
			sharingMode = EngineMode.DEDICATED;
		}

		// Establish the engine connection
		try {
			return WindowsMatlabEngine.create(matlabRoot, sharingMode, factory3.displayEnabled, factory3.debugEnabled);
		} catch (final EngineException p) {

			// A failed engine start is only logged, and null lets the factory move on.
			DefaultEngineFactory.LOGGER.error("Exception while attempting to establish a Windows MATLAB C Engine connection: ", p);
		}

		return null;
	}
}
