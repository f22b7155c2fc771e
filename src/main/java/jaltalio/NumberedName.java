package jaltalio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a utility class to help parse a "numbered" block name.  A number block name
 * is defined as a string of *at least* one non-digit character followed by *at least*
 * one digit, with nothing after the digits.  For example: "Scope4", "s2", "s 2", ".3"
 * are all regarded as numbered block names.  This does not mean that all *can* or even
 * *should* be arbitrarily changed or replaced with an alternative name.  Note that the
 * first digit encountered starts the number, the prefix must consist of non-digits.
 * If a prefix does not contain non-digits, it is not considered numbered.  
 * 
 * For example, the following are not considered numbered:
 * "3", "-", "1scope", "1 2 3 scope 4" 
 *
 */

public final class NumberedName {
	/**
	 * The whole name must match: one or more non-digits, then digits to the end, e.g. "s 2" gives
	 * prefix "s " and number "2".
	 */
	private static final Pattern PATTERN = Pattern.compile("(\\D+)(\\d+)");

	public static boolean isNumbered(final String name) {
		return PATTERN.matcher(name).matches();
	}

	/**
	 * Returns null when the name is not numbered. The number stays a string, so leading zeros are
	 * kept and very large digit runs do not overflow; no NumberFormatException is thrown here.
	 */
	public static NumberedName parse(final String blockname) {
		Matcher matcher = PATTERN.matcher(blockname);
		if (matcher.matches()) {
			try {
				// Group 1 is the non-digit prefix.
				String suffix = matcher.group(1);
				String number = matcher.group(2);
				return new NumberedName(suffix, number);
			} catch (NumberFormatException e) {
				throw new RuntimeException("Unexpected NumberFormatException while parsing numbered block names", e);
			}
		}
		return null;
	}

	public final String prefix;
	public final String number;

	public NumberedName(String prefix, String number) {
		super();
		this.prefix = prefix;
		this.number = number;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((prefix == null) ? 0 : prefix.hashCode());
		result = prime * result + ((number == null) ? 0 : number.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NumberedName other = (NumberedName) obj;
		if (prefix == null) {
			if (other.prefix != null)
				return false;
		} else if (!prefix.equals(other.prefix))
			return false;
		if (number == null) {
			if (other.number != null)
				return false;
		} else if (!number.equals(other.number))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Joining the fields gives back the parsed input, e.g. "Scope" and "4" make "Scope4".
		return prefix + number;
	}
}
