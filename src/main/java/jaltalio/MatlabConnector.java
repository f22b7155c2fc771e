package jaltalio;

import java.io.File;
import java.nio.file.Path;

import com.garravik.product.simmerge.SimMerge;

import lombok.SneakyThrows;

/**
 * Opens a MATLAB session for a {@link MatlabInstance}: attaches through JMI when it names a port,
 * else starts its installation through the C engine.
 */
public final class MatlabConnector {

	private MatlabConnector() {
	}

	/**
	 * @return the session on the MATLAB of the instance: the one opened before while it is not
	 *         closed (a JMI port takes one connection), else a new one
	 * @throws MatlabStartException (undeclared) if that MATLAB cannot be found, reached or started
	 */
	@SneakyThrows
	public static MatlabCommands connect(MatlabInstance matlab) {
		if (matlab.session != null && !matlab.session.isClosed()) {
			return matlab.session;
		}
		EngineConnection connection;
		// A positive port attaches to a running MATLAB; 0, which fromOptions gives when -jmi is
		// absent, starts an installation instead.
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
		// From here on MatlabConnection reports this instance, replacing whichever instance
		// connected before.
		MatlabConnection.setInstance(matlab);
		matlab.session = new MatlabCommands(connection.getSession());
		// The MATLAB functions that ship with the program (mfiles in the installation directory).
		File functions = new File(SimMerge.getInstallDir(), "mfiles");
		// Without that folder the session starts with the MATLAB path left as it is.
		if (functions.isDirectory()) {
			matlab.session.addPathRecursive(functions.getAbsolutePath());
		}
		return matlab.session;
	}
}
