package jaltalio;

/**
 * Checked exception related to the MATLAB engine.
 */
public class MatlabEngineException extends MatlabBaseException {

}
