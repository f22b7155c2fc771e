/*
 * Opens an engine connection by trying connection types in order until one connector returns a
 * non-null connection. setArgs filters a caller's list of types, and tryConnectors falls back to
 * DEFAULT_CONNECTION_TYPES when no list was set. Both connect overloads build a MatlabToken,
 * defaulting the sharing mode to DEDICATED, and resolve it before any connector sees it.
 * createConnector turns each type ID into a connector. The display and debug flags stored here are
 * read later by WindowsConnector.
 */
package jaltalio;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.apache.log4j.Logger;

public class DefaultEngineFactory implements EngineFactory {

	static final Logger LOGGER = Logger
			.getLogger(DefaultEngineFactory.class);

	/**
	 * Order matters: native.com is tried before matlab.engine.c whenever no list was set through
	 * setArgs.
	 */
	public static final List DEFAULT_CONNECTION_TYPES = Arrays.asList(
			"native.com",
			"matlab.engine.c");

	public static final Set VALID_CONNECTION_TYPES = new HashSet(Arrays.asList(
			"matlab.engine.c",
			"native.com", "com", "eng"));

	/**
	 * Null means use the defaults; otherwise holds the filtered, alias-resolved, unmodifiable
	 * list.
	 */
	private List connectionTypes = null;

	public List getConnectionTypes() {
		return connectionTypes;
	}

	@Override
	public void setArgs(final List list) {

		if (list == null) {
			connectionTypes = null;
		} else {

			final List<String> connTypes = new ArrayList(
					list.size());

			for (final String connType : (List<String>) list) {
				// Null and unknown IDs are dropped silently, so a list like ["com", "bogus"] keeps
				// one entry.
				if (connType == null || !VALID_CONNECTION_TYPES.contains(connType)) {
					continue;
				} else {
					connTypes.add(ClassNameMapper.resolveAlias(connType));
				}
			}
			// If every entry was dropped, this is an empty list rather than null, so no connection
			// type is tried and connect returns null.
			connectionTypes = Collections.unmodifiableList(connTypes);
		}
	}

	/**
	 * Both flags default to true and are passed by WindowsConnector to WindowsMatlabEngine.create.
	 */
	boolean displayEnabled = true;
	boolean debugEnabled = true;

	@Override
	public void setShowWindow(boolean displayEnabled) {
		this.displayEnabled = displayEnabled;
	}

	@Override
	public void setDebug(boolean debug) {
		this.debugEnabled = debug;
	}

	@Override
	public EngineConnection connect(Path matlabRoot,
			EngineMode matlabSharingMode) {

		// The MatlabToken constructor also throws when this path is not an existing directory.
		if (matlabRoot == null) {
			throw new IllegalArgumentException("matlabroot cannot be null");
		}
		if (matlabSharingMode == null) {
			matlabSharingMode = EngineMode.DEDICATED;
		}

		final MatlabToken token = new MatlabToken(matlabRoot.toString(),
				matlabSharingMode);
		return connectToToken(token);
	}

	@Override
	public EngineConnection connect(MatlabVersion matlabVersion,
			EngineMode sharingMode) {

		if (matlabVersion == null) {
			throw new IllegalArgumentException("matlabVersion cannot be null");
		}
		if (sharingMode == null) {
			sharingMode = EngineMode.DEDICATED;
		}

		// The MatlabToken constructor throws IllegalStateException on Linux, so this overload only
		// works elsewhere.
		final MatlabToken token = new MatlabToken(new MatlabProgId(
				matlabVersion, sharingMode));
		return connectToToken(token);
	}

	private EngineConnection connectToToken(MatlabToken token) {

		token.resolve();

		// Null is passed as the sharing mode, so each connector takes its mode from the token.
		return tryConnectors((Connector connector)
				-> connector.connect(token, null));
	}

	private Connector createConnector(String connType) {

		if (connType == null) {
			throw new IllegalArgumentException("null connectionTypeID");
		}

		// Aliases are resolved again because the default list is never passed through setArgs.
		String className = ClassNameMapper.resolveAlias(connType);

		// Create a connector based on the provided class name
		switch (className) {
			case "matlab.engine.c": {
				if (Platform.isWindows()) {
					return new WindowsConnector(this);
				}

				else if (Platform.isLinux()) {
					return new LinuxConnector(this);

				} else {
					// This exception is not caught by tryConnectors, so it escapes connect instead
					// of moving on to the next type.
					throw new IllegalStateException(
							"Cannot create connector for unknown OS name: "
									+ System.getProperty("os.name"));
				}
			}

			case "native.com": {
				return new NativeComConnector(this);
			}

			case "matlab.engine.java": {
				LOGGER.warn("matlab.engine.java"
						+ " has not been implemented yet");
				// A null connector makes tryConnectors skip to the next type.
				return null;
			}

			case "matlab.jmi": {
				LOGGER.warn("matlab.jmi"
						+ " is not supported via factory methods, "
						+ "since a specific port must be established");
				return null;
			}

			default:
				LOGGER.warn("Unknown MATLAB connection type ID:  " + connType);
				return null;
		}
	}

	private EngineConnection
			tryConnectors(Function<Connector, EngineConnection> connectorFn) {

		List connTypes = getConnectionTypes();
		if (connTypes == null) {
			connTypes = DEFAULT_CONNECTION_TYPES;
		}

		for (final String connType : (List<String>) connTypes) {
			LOGGER.info(String.format("Trying '%s' connection type...", connType));

			final Connector connector = createConnector(connType);
			if (connector != null) {
				final EngineConnection engine = connectorFn.apply(connector);
				if (engine != null) {
					return engine;
				}
			}
		}

		// Reached when no type produced a connection.
		return null;
	}
}
