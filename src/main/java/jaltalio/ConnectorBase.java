/*
 * Abstract connector base that only keeps the factory that created the connector.
 */
package jaltalio;

abstract class ConnectorBase implements Connector {

	final DefaultEngineFactory factory;

	ConnectorBase(final DefaultEngineFactory factory) {
		this.factory = factory;
	}
}
