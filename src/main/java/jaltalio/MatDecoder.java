/*
 * Turns a MATLAB struct stored as custom-alphabet Base64 text into a tab-separated table, and
 * falls back to the input text on failure. decodeCustomBase64 maps the text onto standard Base64
 * and decodes it. decodeStructToText reads the bytes as a MAT 5 file and formats the first struct
 * entry it finds.
 */
package jaltalio;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.format.Mat5Reader;
import us.hebi.matlab.mat.types.Array;
import us.hebi.matlab.mat.types.MatFile;
import us.hebi.matlab.mat.types.Sources;
import us.hebi.matlab.mat.types.Struct;

public class MatDecoder {

	private static final Logger LOG = LoggerFactory.getLogger(MatDecoder.class);
	
	/**
	 * Output is one header line of field names, then one line per index along the first dimension;
	 * each cell is the value's toString followed by a tab. For example, fields x and y with
	 * dimensions 2x1 give three lines, each ending in a tab before the newline.
	 */
	public static String decodeStructToText(String matlabbase64) {
      String result = null;
      Mat5Reader in;
      try {
          in = Mat5.newReader(Sources.wrap(decodeCustomBase64(matlabbase64)));
          // Reads the data in the library's reduced-header mode.
          in.setReducedHeader(true);
          MatFile matFile = in.readMat();
          for (Iterator mIt = matFile.getEntries().iterator(); result == null && mIt.hasNext();) {
              Array arr = ((MatFile.Entry) mIt.next()).getValue();
              if (arr instanceof Struct) {
                  Struct struct = ((Struct)arr);
                  int[] dim = struct.getDimensions();
                  StringBuilder builder = new StringBuilder();
                  List names = struct.getFieldNames();
                  for (Iterator it = names.iterator(); it.hasNext();) {
                      String name = (String) it.next();
                      builder.append(name).append("\t");
                  }
                  builder.append("\n");
                  for (int rowNumber = 0; rowNumber < dim[0]; rowNumber++) {
                    for (Iterator it = names.iterator(); it.hasNext();) {
                      String name = (String) it.next();
                      Array value = struct.get(name, rowNumber);
                      builder.append(value.toString()).append("\t");
                    }
                    builder.append("\n");
                  }
                  result = builder.toString();
              }
          }
          // No struct entry was found, so the original text is returned unchanged.
          if (result == null) {
              LOG.warn("Unable to decode attribute value for PortSpecificationStruct attribute.");
              result = matlabbase64;
          }
      } catch (IOException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
          LOG.warn("Exception found while decoding attribute value for PortSpecificationStruct attribute.", e);
          result = matlabbase64;
      }
      return result;
  }

  /**
   * Each input byte minus 32 indexes a 65-entry table that yields a standard Base64 character, so
   * input bytes must lie in 32..96. Other bytes throw ArrayIndexOutOfBoundsException, which
   * decodeStructToText catches.
   */
  public static byte[] decodeCustomBase64(String encoded) throws UnsupportedEncodingException {
    byte[] base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".getBytes("ASCII");
    
    byte[] xmlTextBytes = encoded.getBytes("ASCII");
    byte[] canonicalBase64Bytes = new byte[xmlTextBytes.length];
    
    int i = 0;
    for(byte xmlByte : xmlTextBytes){
      canonicalBase64Bytes[i++] = base64[xmlByte - 32];
    }
    
    return Base64.getDecoder().decode(canonicalBase64Bytes);
  }
	
}
