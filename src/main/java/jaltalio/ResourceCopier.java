/*
 * Copies a classpath resource to a target path with Files.copy, passing the caller's copy options
 * through.
 */
package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public class ResourceCopier {

  private static String RESOURCE_PREFIX = "java_resource_";

  public static Path copyResource(Class clazz, String libname, Path dir,
                                  CopyOption... options)
    throws IOException {

    URL url = clazz.getResource(libname);
    try (InputStream stream = url.openStream()) {
      // Here dir is the destination file itself; without REPLACE_EXISTING, an existing file makes
      // the copy fail.
      Files.copy(stream, dir, options);
    }

    return dir;
  }
}
