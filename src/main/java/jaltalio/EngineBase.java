package jaltalio;

import com.garravik.module.matlab.eng.MatlabEngineProcess;
import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EngineBase {

	/**
	 * Evaluates the statement given and returns the output buffer.
	 * @param cmdBytes the statement to evaluate
	 * @throws EngineException if the statement cannot be executed
	 */
	public byte[] evalBytes(final byte[] cmdBytes) throws EngineException {

		try {
			// Any non-zero status counts as failure.
			if (getStub().engEvalString(cmdBytes).intValue() != 0) {
				throw new SessionException("engEvalString failed");
			}

			// The output buffer is read only after the evaluation succeeds.
			return getSession();

		} catch (final ObjectStreamException ex) {
			// The command bytes are decoded with the platform charset for the message, which may
			// not match how they were encoded.
			throw new EngineException("Error when executing command: "
					+ new String(cmdBytes), ex);
		}
	}


	private byte[] getSession() throws EngineException {
		try {
			return getStub().getOutputBuffer();

		} catch (final ObjectStreamException ex) {
			throw new EngineException("", ex);
		}
	}

	public static void initStub(final String matlabRoot, final EngineStreamAdapter stub)
			throws EngineException {
		try {
			// The second argument chooses single-use mode; here it is false. Any non-zero status
			// throws.
			if (stub.init(matlabRoot, false).intValue() != 0) {
				throw new TimeoutException("init failed");
			}

		} catch (final ObjectStreamException ex) {
			throw new EngineException("Error when initializing stub", ex);
		}
	}

	public static void initSingleUseStub(final String matlabRoot,
			final EngineStreamAdapter stub)
			throws EngineException {
		try {
			if (stub.init(matlabRoot, true).intValue() != 0) {
				throw new TimeoutException("initSingleUse failed");
			}

		} catch (final ObjectStreamException ex) {
			throw new EngineException(
					"Error when initializing stub for single use", ex);
		}
	}

	public abstract EngineStreamAdapter getStub();

	/** Provides the classpath entry for the JAR or directory that contains the
	 *  class file for {@link MatlabEngineProcess}
	 *  and related classes.
	 * @return the full classpath that can be passed as an argument to a spawned
	 * Java process.
	 * @throws EngineException if the classpath entry cannot be generated.
	 */
	public String getClasspath() throws EngineException {

		try {

			// Locate the class itself
			ResourceLocator locator = SessionHolder.getSession();
			if( locator == null ) {
				locator = new ClassResourceLocator();
			}


			// Get the URL to the class file or JAR entry
			final Class<?> objectStreamClass = MatlabEngineProcess.class;
			final URL classFileUrl = locator.locate( objectStreamClass );

			// Substring the URL to get just the JAR file or directory name
			String classpathEntry;

			// Handle each possible URL protocol
			switch (classFileUrl.getProtocol()) {

				case "file":
					// Get the directory that is the root of the class's package
					Path path = Paths.get(classFileUrl.toURI());
					path = path.getParent();
					final Path packageRelPath = getPackagePath(objectStreamClass);
					path = stripPackagePath(path, packageRelPath);
					classpathEntry = path.toString();
					break;

				case "jar":
					// Get the path to the JAR file
					final Path jarfile = Paths.get(toJarFileUrl(classFileUrl).toURI());
					classpathEntry = jarfile.toAbsolutePath().toString();
					break;

				default:
					throw new UnsupportedOperationException(
							"Classfile URL has an unsupported protocol: " + classFileUrl);
			}

			return classpathEntry;

		} catch (final Exception ex) {
			throw new EngineException("Unable to generate the MatlabEngine classpath", ex);
		}
	}

	/** Extracts the JAR file URL from the given JAR entry URL. For example,
	 * <pre>
	 * jar:file:/path/to/lib.jar!/pkg/Name.class
	 * </pre>
	 * is transformed to
	 * <pre>
	 * file:/path/to/lib.jar
	 * </pre>
	 * @param jarEntryUrl
	 * @return the {@code file} URL of the JAR containing the entry specified by
	 * the {@code jar:} URL.
	 * @throws MalformedURLException
	 */
	private URL toJarFileUrl(final URL jarEntryUrl)
			throws MalformedURLException {

		if (!"jar".equals(jarEntryUrl.getProtocol())) {
			throw new IllegalArgumentException("URL does not specify the 'jar' protocol: " + jarEntryUrl);
		}

		final String urlpath = jarEntryUrl.getPath();

		// Look for the path separator '!'
		final int bangIndex = urlpath.indexOf('!');
		if (bangIndex < 0) {
			throw new IllegalArgumentException("URL does not follow the syntax of a JAR URL: " + jarEntryUrl);
		}

		// Truncate the jar path at the bang and create a URL
		final String jarUrl = urlpath.substring(0, bangIndex);
		// The remaining text is itself a URL, usually file:/....
		return new URL(jarUrl);
	}

	/** Converts the package name of the given class to a relative Path.
	 *  For example, the package
	 *  <pre>
	 *  a.b.c
	 *  </pre>
	 *  becomes
	 *  <pre>
	 *  a/b/c
	 *  </pre>
	 * @param classMember a class in the package
	 * @return the relative path given the package name.
	 */
	private Path getPackagePath(final Class<?> classMember) {
		// A LITERAL pattern so that "." matches a dot, not any character. quoteReplacement is
		// needed because "\" on Windows is special in a replacement string.
		final Pattern dotPattern = Pattern.compile(".", Pattern.LITERAL);
		final String separator = Matcher.quoteReplacement(FileSystems.getDefault().getSeparator());
		// getPackage can return null for a class in the default package.
		return Paths.get(dotPattern.matcher(classMember.getPackage().getName()).replaceAll(separator));
	}

	/** Strips the package name components from the given path and returns the
	 *  top-level directory.
	 * @param startPath the path pointing to the JAR file or class root folder.
	 * @param packageRelPath the relative package path.
	 * @return the path without the package components, or the start path if it
	 * does not end with the package path.
	 */
	private Path stripPackagePath(Path startPath, Path packageRelPath) {

		if (startPath.endsWith(packageRelPath)) {
			// Strip off each part of the package relative path
			while (packageRelPath != null && packageRelPath.getNameCount() > 0) {
				startPath = startPath.getParent();
				packageRelPath = packageRelPath.getParent();
			}
		}

		return startPath;
	}

}
