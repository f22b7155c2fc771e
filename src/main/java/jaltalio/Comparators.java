/*
 * Shared case-sensitive and case-insensitive String comparators, built from compareTo and
 * compareToIgnoreCase, plus the platform line separator.
 */
package jaltalio;

import java.util.Comparator;

public class Comparators {

	public static Comparator caseSensitiveComparator = new WrappedComparator((Comparator<String>) (s1,s2) -> s1.compareTo(s2));
	public static Comparator caseInsensitiveComparator = new WrappedComparator((Comparator<String>) (s1,s2) -> s1.compareToIgnoreCase(s2));
	
	public static String lineSeparator = java.lang.System.getProperty("line.separator");
	
}
