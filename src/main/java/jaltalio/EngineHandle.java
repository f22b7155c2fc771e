package jaltalio;

/**
 * The handle to the underlying engine / connection. Provides access to the
 * engine session.
 */
public interface EngineHandle extends EngineConnection {
  /**
   * Gives the session through which expressions are evaluated and variables assigned.
   */
  EngineSession getEngine();
}
