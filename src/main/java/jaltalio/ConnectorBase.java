package jaltalio;

/**
 * Base class that keeps the factory so connectors can read its display and debug settings.
 */
abstract class ConnectorBase implements Connector {

	final EngineFactory2 factory;

	ConnectorBase(final EngineFactory2 factory) {
		this.factory = factory;
	}
}
