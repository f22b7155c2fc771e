package jaltalio;

import java.nio.file.Path;
import java.util.List;

public interface ComRegistry {

	// static factory
	public static ComRegistry getInstance() throws ComException {
		// Each call delegates to RegistryMatlabLocator, which may fail with a ComException. That
		// class is built on Windows only, so it is reached by name.
		try {
			return (ComRegistry) Class.forName("jaltalio.RegistryMatlabLocator").getMethod("getInstance").invoke(null);
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw ex.getCause() instanceof ComException ? (ComException) ex.getCause() : new ComException(ex.getCause());
		} catch (ReflectiveOperationException ex) {
			throw new ComException("No registry access on this platform", ex);
		}
	}
	
	/**
	 * Returns a raw List, so callers must cast its elements.
	 */
	public List listInstallations();

	public java.nio.file.Path resolveRoot(MatlabProgId progId);

}
