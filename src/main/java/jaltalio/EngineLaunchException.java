package jaltalio;

/**
 * Extension of the {@link ApplicationException} class.
 */
public class EngineLaunchException extends ApplicationException {
}
