package jaltalio;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class CanonicalFiles {

  private static final Logger LOGGER = Logger.getLogger(CanonicalFiles.class);
  
  /**
   * Nothing in this class reads or writes this field.
   */
  private static File lastFile = null;
  /** Resolves the canonical version of a file, which has a unique name. For
   *  example, symbolic links and relative path references are resolved. Falls
   *  back to the absolute file if the canonical file cannot be determined.
   *  Returns null for null input.
   */
  public static File canonicalFile( File source ) {
    if( source == null ) return null;
    File res;
    try {
      // Resolving the canonical file can hit the file system and fail with IOException. The
      // absolute path only prefixes the working directory and does not resolve links.
      res = source.getCanonicalFile();
    }  catch( IOException ioe ) {
      res = source.getAbsoluteFile();
    }
    return res;
  }

}
