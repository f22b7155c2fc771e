package jaltalio;

import com.ibm.icu.charset.CharsetICU;

import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

public class Charsets {

	public static Charset forName(String charsetName) {
		Charset cs = null;

		//capture a known variant on the IBM-943_P14A-2000. This charset java equivalent is Shift_JIS 
		if ("ibm-943_P14A-2000".equals(charsetName)) {
			charsetName = "Shift_JIS";
		}

		// first, use a best fit routine to try to match the charset string to an ICU charset
		// the best fit routine will be internal to the ICU charset provider 
		try {
			cs = CharsetICU.forNameICU(charsetName);
		} catch (UnsupportedCharsetException e) {
			// if all else failed, check if the string contains an underscore
			// and retry the lookup using the prefix to the underscore.
		}

		if (cs == null) {
			// Drops the last underscore suffix, so "ibm-1252_P100-2000" retries as "ibm-1252".
			int at = charsetName.lastIndexOf("_");
			if (at >= 0) {
				charsetName = charsetName.substring(0, at);
				try {
					// A null name reaches the lastIndexOf call above and throws
					// NullPointerException.
					cs = CharsetICU.forNameICU(charsetName);
				} catch (UnsupportedCharsetException e) {
					// fall back to the JDK lookup below
				}
			}
		}

		// return the ICU character set if it was found
		if (cs != null) {
			return cs;
		}


		// The JDK lookup uses the possibly shortened name, not the name that was passed in.
		try {
			cs = Charset.forName(charsetName);
		} catch (RuntimeException e) {
			// not legal, return null
		}
		
		return cs;
	}

	public static Charset defaultCharset() {
		return forName(nativeEncodingName());
	}

	public static String nativeEncodingName() {
		// Prefers sun.jnu.encoding and falls back to file.encoding; it returns null if neither
		// property is set.
		String nativeUnicode = System.getProperty("sun.jnu.encoding");
	    if (nativeUnicode == null) {
	    	nativeUnicode = System.getProperty("file.encoding");
	    }
	    return nativeUnicode;
	}
	
}
