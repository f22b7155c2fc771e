package jaltalio;

/**
 * Connects through COM, on Windows only.
 */
class NativeComConnector extends ConnectorBase {

	final DefaultEngineFactory factory2;

	NativeComConnector(final DefaultEngineFactory factory) {
		super(factory);
		this.factory2 = factory;
	}

	@Override
	public EngineConnection connect(final MatlabToken token, EngineMode sharingMode) {

		MatlabProgId progId;

		if (!Platform.isWindows()) {
			return null;
		}

		if (sharingMode == null) {
			// Defaults to SHARED here, unlike the DEDICATED default used elsewhere.
			sharingMode = EngineMode.SHARED;
		}

		// Without a program ID, a MatlabProgId with a null version is built in the token's sharing
		// mode.
		if (token == null) {
			// No token provided, so set product ID to null
			progId = new MatlabProgId(null, sharingMode);

		} else if (token.getProgId() == null) {
			// Product ID is null, so use the token's sharing mode without one
			progId = new MatlabProgId(null, token.getSharingMode());

		} else {
			// Token has a MatlabProgID, so extract it
			progId = token.getProgId();
		}

		// Establish the engine connection
		try {
			return NativeComConnection.connect(progId);
		} catch (final EngineException p) {

			DefaultEngineFactory.LOGGER.error("Exception while attempting to establish a Native COM connection (progID = " + progId.toProgIdString() + "): ", p);
		}

		return null;
	}
}
