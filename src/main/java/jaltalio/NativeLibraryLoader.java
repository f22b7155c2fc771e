/*
 * Returns a file-system path for a classpath resource. A resource inside a JAR is copied into a
 * temporary directory that is created once per process and shared by all later extractions. A
 * plain-file resource is returned where it already lies.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Provides the file system path of a native library resource, extracting it
 * from the JAR into a temporary directory when necessary.
 */
public class NativeLibraryLoader {

  private static Path tempDir = null;

  public static Path extractLibrary(Class clazz, String libname)
    throws IOException {

    Path libpath;
    URL url = clazz.getResource(libname);

    switch (url.getProtocol()) {
      case "jar":
        libpath = getTempDir().resolve(libname);
        // A file already extracted is reused without copying again, so repeated calls return the
        // same path cheaply.
        if (!Files.isRegularFile(libpath)) {
          try (InputStream is = url.openStream()) {
            Files.copy(is, libpath, StandardCopyOption.REPLACE_EXISTING);
          }
        }
        break;

      case "file":
        try {
          // The URI is rebuilt from the URL parts to get a Path, and a syntax error is reported as
          // IOException.
          libpath = Paths.get(new URI(url.getProtocol(), url.getAuthority(),
              url.getPath(), url.getQuery(), url.getRef()));
          break;
        } catch (URISyntaxException ex) {
          throw new IOException("Unable to load native library: " + libname, ex);
        }

      default:
        throw new UnsupportedOperationException(
          "Unsupported URL protocol: " + url.getProtocol());
    }

    return libpath;
  }

  private static Path getTempDir() throws IOException {
    if (tempDir == null) {
      tempDir = Files.createTempDirectory("java_native_");
    }
    return tempDir;
  }
}
