/*
 * Declares a single method that opens an engine connection from a token and a sharing mode.
 */
package jaltalio;

interface Connector {

	EngineConnection connect(MatlabToken token, EngineMode sharingMode);
}
