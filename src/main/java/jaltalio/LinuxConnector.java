package jaltalio;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Connects through the MATLAB C engine on Linux and checks that the engine reports the same
 * matlabroot.
 */
class LinuxConnector implements Connector {

	final DefaultEngineFactory factory;

	LinuxConnector(final DefaultEngineFactory factory) {
		this.factory = factory;
	}

	@Override
	public EngineConnection connect(final MatlabToken token, final EngineMode sharingMode) {

		LinuxMatlabEngine linEngine = null;

		if (token == null) {
			return null;
		}

		// Establish the engine connection
		try {
			final Path matlabRoot = Paths.get(token.getMatlabRoot());
			// A null root in the token throws NullPointerException in Paths.get, which this catch
			// does not handle.
			if (!matlabRoot.toString().isEmpty()) {

				linEngine = LinuxMatlabEngine.create(matlabRoot);

				// Perform simple check on engine's ability to function
				// properly by getting the
				// string name of its matlabroot path.  If it is not equal to the
				// initialized value,
				// then this indicates a faulty connection.
				final MatlabSession session = linEngine.getSession();

				// Compares plain strings, so the same directory written differently, such as with
				// a trailing slash, is treated as a failed connection.
				if (session.eval("matlabroot").equals(matlabRoot.toString())) {
					// Connection is good; return it to user
					return linEngine;

				} else {
					// Attempt to close connection
					linEngine.close();
				}
			}

		} catch (EngineException |ComExecutionException ex) {

			DefaultEngineFactory.LOGGER.error("Exception while attempting to establish a Linux MATLAB C Engine connection: ", ex);
			if (linEngine != null) {
				try {
					linEngine.close();
				} catch (Exception closeEx) {
					DefaultEngineFactory.LOGGER.error("Exception while closing the Linux MATLAB C Engine connection: ", closeEx);
				}
			}
		}

		return null;
	}
}
