package jaltalio;

import java.io.File;

import com.garravik.module.util.FileUtilities;

import lombok.SneakyThrows;

public class ParseUtil {
    public static final String quoteSql( String str)
    {
        // Single quotes are doubled so the value stays one SQL string literal, e.g. it's becomes
        // 'it''s'. A null str throws NullPointerException.
        return "'"+str.replaceAll( "'", "''") + "'";
    }
    
	public static final String quote( String str) {
		// No escaping here: a quote inside str ends the literal early, and null yields 'null'.
		return "'" + str + "'";
	}

    /** Returns the name of the given file without its extension */
    public static String fileLiteral( File file ) {
        String name = FileUtilities.removeExtension( file.getName() );
        
        return name;
    }

    /**
	 * Parses a boolean value from the given string and makes sure that it is a
	 * valid (matlab) boolean.
	 *
	 * @param str
	 *            string to parse and verify to be a boolean
	 * @return boolean value
	 * @throws ResultFormatException
	 *             if the string is not a valid boolean value.
	 */
	@SneakyThrows
	public static final boolean parseBoolean(final String str) {
		// Only exactly "1", "true", "0" or "false" after trimming is accepted; case matters, so
		// "TRUE" throws. A null str throws NullPointerException.
		switch (str.trim()) {
		case "1":
		case "true":
			return true;
		case "0":
		case "false":
			return false;
		default:
			throw new ResultFormatException("Result is not a boolean value: "
					+ str);
		}
	}

	@SneakyThrows
	public static final int parseInt(final String str) {
		try {
			// Surrounding whitespace is trimmed, so " 42 " parses as 42. Out-of-range values such
			// as "2147483648" throw like any other non-integer.
			return Integer.parseInt(str.trim());
		} catch (final NumberFormatException ex) {
			throw new ResultFormatException("Result is not an integer value: "
					+ str, ex);
		}
	}

	public static final boolean isNumeric(String str) {
		try {
			// Anything Double.valueOf accepts counts as numeric, including "NaN", "Infinity" and
			// "1e5". Null returns false instead of throwing.
			Double.valueOf(str);
		} catch (NumberFormatException nfe) {
			return false;
		} catch (NullPointerException npe) {
			return false;
		}
		return true;
	}
}
