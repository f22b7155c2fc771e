package jaltalio;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

import lombok.SneakyThrows;

public class JvmLauncher {

	private static final Logger LOGGER = Logger.getLogger(JvmLauncher.class);

	/**
	 * Starts a child JVM that runs mainClass, passing on these properties as -D options. A null
	 * props means every property of the current JVM is copied. The envParams and args arrays must
	 * not be null, since both are iterated.
	 */
	@SneakyThrows
	public static Process launch(String mainClass, String[] args,
			Properties props, String[] envParams, Path workingDirectory) {
		if (props == null) {
			props = System.getProperties();
		}

		LOGGER.debug("classpath=" + props.getProperty("java.class.path"));

		final StringBuilder envBuilder = new StringBuilder();
		envBuilder.append("environment=");
		for (final String param : envParams) {
			envBuilder.append("\n\t");
			envBuilder.append(param);
		}
		LOGGER.debug(envBuilder.toString());

		// No slashes in name, so assume it's in user's PATH.
		String javaCmd = "java";

		// See if we can use the equivalent JVM
		final String javaHome = System.getProperty("java.home");

		// Prefers the java binary of the running JVM so the child uses the same runtime. Otherwise
		// it falls back to plain "java" on the PATH.
		if ((javaHome != null) && !javaHome.isEmpty()) {

			final File javaHomeDir = new File(javaHome);
			final File javaHomeBin = new File(javaHomeDir, "bin");
			// First try Windows
			final File windowsJava = new File(javaHomeBin, "java.exe");

			// Is the equivalent JVM available?
			if (windowsJava.exists()) {
				// Absolute path, not in user's PATH.
				javaCmd = windowsJava.getAbsolutePath();
			} else {
				// There may be some permutation of Unix
				final File unixJava = new File(javaHomeBin, "java");

				if (unixJava.exists()) {
					javaCmd = unixJava.getAbsolutePath();
				}
			}

		}

		// Create the arguments to the exec() method.
		final List<String> jvmInvocationArgs = new ArrayList<String>();
		// Add in the java command
		jvmInvocationArgs.add(javaCmd);
		// Try and determine if we are using server mode
		final String jvmType = System.getProperty("java.vm.name");
		// Throws NullPointerException if the java.vm.name property is not set.
		if (jvmType.toLowerCase().indexOf("server") >= 0) {
			// Add the -server argument
			LOGGER.debug("Current JVM is server type; adding '-server' option to spawned JVM");
			jvmInvocationArgs.add("-server");
		}
		// Add the -Xmx option to specify max memory
		jvmInvocationArgs.add("-Xmx" + Runtime.getRuntime().maxMemory());

		// Setup properties JVM args
		for (final Iterator<Object> i = props.keySet().iterator(); i.hasNext();) {
			// The cast fails if a property key is not a String. Each property becomes its own
			// argument, so values with spaces stay in one piece.
			final String key = (String) i.next();
			final String value = props.getProperty(key);
			jvmInvocationArgs.add("-D" + key + "=" + value);
		}
		// Add the class name to call
		jvmInvocationArgs.add(mainClass);
		// Add arguments to main method
		for (int i = 0; i < args.length; i++) {
			jvmInvocationArgs.add(args[i]);
		}
		// Convert Java List to an array.
		final String[] exeCommands = jvmInvocationArgs
				.toArray(new String[jvmInvocationArgs.size()]);

		Process res = null;

		// spawn the JVM
		res = Runtime.getRuntime().exec(exeCommands, envParams,
				(workingDirectory == null) ? null : workingDirectory.toFile());

		return res;
	}
}
