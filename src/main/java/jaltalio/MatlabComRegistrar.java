/*
 * Registers a MATLAB installation's COM server by launching its matlab executable, either through
 * UAC elevation with -regserver or directly with -batch. It can also find the root registered for
 * a sharing mode through the registry locator. Both launch paths log the command, start the
 * process, drain stdout and stderr on logging threads, and block until the process exits.
 */
package jaltalio;

import com.garravik.module.matlab.internal.uac.UACElevate;
import com.garravik.module.matlab.internal.uac.UacException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

/**
 * Registers the MATLAB COM server.
 */
public class MatlabComRegistrar {
	
	private static final Logger logger = LoggerFactory.getLogger(MatlabComRegistrar.class);
	
	private static MatlabComRegistrar instance = null;
	
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static MatlabComRegistrar getInstance() {
		if(instance == null) {
			instance = new MatlabComRegistrar();
		}
		return instance;
	}

	private MatlabComRegistrar() {
		
	}
	
	/**
	 * Register the COM server with "matlab -regserver -r exit", run through UAC elevation.
	 * @param matlabRoot  Path object representing the matlabroot of a MATLAB installation.
	 */
	@SneakyThrows
	public void registerComServerElevated(Path matlabRoot) throws MatlabRegistrationException {
		try {
			// The executable is taken as the entry named matlab directly under the given root,
			// made absolute; no subdirectory or extension is added.
			String matlabExe = matlabRoot.resolve("matlab").toAbsolutePath().toString();
			
			String[] cmd = new String[] { matlabExe, "-regserver", "-r", "exit" };
			
			// The joined string is used only for the log line; the process gets the array itself,
			// so each part stays a separate argument.
			StringBuffer sb = new StringBuffer();
			for (String cmdPart : cmd) {
				sb.append(cmdPart);
				sb.append(' ');
			}
			logger.info("Executing command: " + sb.toString());
			
			Process p = UACElevate.runElevated(cmd);
			// Both output streams are drained on their own threads, so a full pipe buffer cannot
			// stall the child before waitFor returns.
			LineStreamReader outputReader = createStreamReader(p.getInputStream());
			LineStreamReader errorReader = createStreamReader(p.getErrorStream());
			
			Thread outputThread = new Thread(outputReader, "MATLAB -regserver stdout");
			Thread errorThread = new Thread(errorReader, "MATLAB -regserver stderr");
			outputThread.start();
			errorThread.start();
			
			// Wait for the registration to run to completion
			p.waitFor();
			
		} catch (IOException e) {
			// Each failure is wrapped with the root, so its toString reports which installation
			// failed.
			throw new MatlabRegistrationException(matlabRoot,
					"Unable to register the MATLAB COM server", e);
		} catch (InterruptedException e) {
			throw new MatlabRegistrationException(matlabRoot,
					"Unable to register the MATLAB COM server", e);
		} catch (UacException e) {
			throw new MatlabRegistrationException(matlabRoot,
					"Unable to register the MATLAB COM server using UAC elevation", e);
		}
	}
	
	/** Register the COM server with "matlab -batch comserver('register')", without elevation. */
	@SneakyThrows
	public void registerComServer(Path matlabRoot) throws MatlabRegistrationException {
		try {
			String matlabExe = matlabRoot.resolve("matlab").toAbsolutePath().toString();
			
			// The comserver call is passed with literal double quotes as part of the argument
			// string.
			String[] cmd = new String[] {
				matlabExe, "-batch", "\"comserver('register')\""
			};
			
			StringBuffer sb = new StringBuffer();
			for (String cmdPart : cmd) {
				sb.append(cmdPart);
				sb.append(' ');
			}
			logger.info("Executing command: " + sb.toString());
			
			// ProcessBuilder starts the executable without elevation, unlike the UACElevate path.
			List args = new ArrayList(Arrays.asList(cmd));
			ProcessBuilder pb = new ProcessBuilder(args);
			Process p = pb.start();
			
			LineStreamReader outputReader = createStreamReader(p.getInputStream());
			LineStreamReader errorReader = createStreamReader(p.getErrorStream());
			
			Thread outputThread = new Thread(outputReader, "MATLAB comserver stdout");
			Thread errorThread = new Thread(errorReader, "MATLAB comserver stderr");
			outputThread.start();
			errorThread.start();
			
			// Wait for the registration to run to completion
			p.waitFor();
			
		} catch (IOException e) {
			throw new MatlabRegistrationException(matlabRoot,
					"Unable to register the MATLAB COM server", e);
		} catch (InterruptedException e) {
			throw new MatlabRegistrationException(matlabRoot,
					"Unable to register the MATLAB COM server", e);
		}
		
	}
	
	/**
	 * Find the MATLAB root registered for the given sharing mode.
	 * @return the MATLAB root, or null if none is registered
	 * @throws ComException 
	 */
	public Path findMatlabPath(EngineMode sharingMode) throws ComException {
		// getInstance throws ComException when the Windows Registry is unavailable; otherwise a
		// root comes back only if the progId, its CLSID and a LocalServer32 entry containing
		// matlab.exe all resolve, else null.
		RegistryMatlabLocator matlabLocator = RegistryMatlabLocator.getInstance();
		MatlabProgId progId = MatlabProgId.of(sharingMode);
		return matlabLocator.resolveRoot(progId);
	}
	
	private LineStreamReader createStreamReader(InputStream is) {
		// All child output is logged at INFO under this class's logger, whichever stream it came
		// from.
		return new LoggingLineReader(is, logger, Level.INFO);
	}
}
