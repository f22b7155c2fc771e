/*
 * Lookup of MATLAB installations; getInstance returns whatever RegistryMatlabLocator.getInstance
 * supplies and passes on its ComException.
 */
package jaltalio;

import java.nio.file.Path;
import java.util.List;

public interface ComRegistry {

	// static factory
	public static ComRegistry getInstance() throws ComException {
		return RegistryMatlabLocator.getInstance();
	}
	
	public List listInstallations();

	public java.nio.file.Path resolveRoot(MatlabProgId progId);

}
