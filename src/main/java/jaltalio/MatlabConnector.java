package jaltalio;

import java.nio.file.Path;

import lombok.SneakyThrows;

/**
 * Opens a MATLAB session for a {@link MatlabInstance}: attaches through JMI when it names a port,
 * else starts its installation through the C engine.
 */
public final class MatlabConnector {

	private MatlabConnector() {
	}

	/**
	 * @return a session on the MATLAB of the instance
	 * @throws MatlabStartException (undeclared) if that MATLAB cannot be found, reached or started
	 */
	@SneakyThrows
	public static MatlabSession2 connect(MatlabInstance matlab) {
		EngineConnection connection;
		if (matlab.getJmiPort() > 0) {
			try {
				connection = SessionHolder.getHandle(matlab.getJmiPort());
			} catch (EngineException e) {
				throw new MatlabStartException("Unable to attach to MATLAB through JMI port "
						+ matlab.getJmiPort() + ": " + e.getMessage());
			}
		} else {
			Path root = matlab.findRoot();
			if (root == null) {
				throw new MatlabStartException("No MATLAB installation found"
						+ (matlab.getRelease() == null ? "" : " for " + matlab.getRelease()));
			}
			connection = EngineFactory.create().connect(root, EngineMode.DEDICATED);
			if (connection == null) {
				throw new MatlabStartException("Unable to start MATLAB in " + root);
			}
		}
		MatlabConnection.setInstance(matlab);
		return new MatlabSession2(connection.getSession());
	}
}
