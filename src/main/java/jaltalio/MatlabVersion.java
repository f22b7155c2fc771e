package jaltalio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the components exactly as given, while a copy with trailing zeros trimmed drives
 * comparison, equality and hashing.
 */
public class MatlabVersion implements Comparable {

	public static final MatlabVersion ZERO = new MatlabVersion(0);

	/**
	 * Matches one or more dot separated digit runs; a trailing dot is excluded, so "9.2." matches
	 * "9.2".
	 */
	private static Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+)*"); 
	
	/**
	 * Extracts the first MatlabVersion instance from the provided string.
	 * 
	 * @param str the string to search
	 * @return the first version found, or null if there is none
	 */
	public static MatlabVersion parse(String str) {
		MatlabVersion[] versions = parseAll(str);
		return versions.length > 0 ? versions[0] : null;
	}

	/**
	 * Extracts all possible MatlabVersion instances from the provided string in the order
	 * they are found.
	 * 
	 * @param str the string to search
	 * @return all versions found, possibly empty
	 */
	public static MatlabVersion[] parseAll(String str) {
		Matcher matcher = VERSION_PATTERN.matcher(str);
		ArrayList<String> matches = new ArrayList<>();
		// Every digit run in the string becomes a match, so "R2017a 9.2" yields 2017 and then 9.2.
		while (matcher.find()) {
			matches.add(matcher.group());
		}
		
		ArrayList<MatlabVersion> versions = new ArrayList<>();
		for (String match : matches) {
			try {
				MatlabVersion v = parseComponents(match);
				versions.add(v);
			} catch (NumberFormatException e) {
				// failure to parse results in the entire match being skipped.
			}
		}
		
		return versions.toArray(new MatlabVersion[versions.size()]);
	}
	
	private static MatlabVersion parseComponents(String version) {
		// The quoted dot splits on a literal dot, because a bare "." would be a regex matching any
		// character.
		String[] comp = version.split("\\Q.\\E");
		Integer[] intComp = new Integer[comp.length];
		for (int i = 0; i < comp.length; ++i) {
			// A component above Integer.MAX_VALUE throws NumberFormatException, and parseAll drops
			// that whole match.
			intComp[i] = Integer.parseInt(comp[i]);
		}
		return new MatlabVersion(intComp);
	}
	
	private static int significantLength(Integer[] array) {
		int length = array.length;
		while (length > 0 && array[length - 1] == 0) { --length; }
		return length;
	}


	private final Integer[] components; // always sized to requested version specifier. 

	private final int[] significant; // stores the significant portion as sized ints for easier comparison

	public MatlabVersion(Collection<Integer> components) {
		// A null element throws NullPointerException when it is unboxed into the significant
		// array.
		this.components = components.toArray(new Integer[components.size()]);
		this.significant = new int[significantLength(this.components)];
		for (int i = 0; i < this.significant.length; ++i) {
			this.significant[i] = this.components[i];
		}
	}
	
	public MatlabVersion(Integer... components) {
		this(Arrays.asList(components));
	}
	
	/**
	 * Pads with zeros or truncates; 9.12.3 resized to 2 gives 9.12, and 9 gives 9.0.
	 */
	public MatlabVersion resize(int newSize) {
		Integer[] newComponents = new Integer[newSize];
		for (int i = 0; i < newSize; ++i) {
			newComponents[i] = i < components.length ? components[i] : 0; 
		}

		return new MatlabVersion(newComponents);
	}
	
	/**
	 * Compares this matlab version to another.<br>
	 * <br>
	 * Components are compared numerically from left to right; missing components are
	 * treated as zero, so trailing zeros are not significant.<br>
	 * <br>
	 * Eg.<br>
	 * version 6.4 < version 6.5 == version 6.5.0 < version 6.5.1 < version 7.0.0
	 * 
	 * 
	 * @param that the version to compare with
	 * @return -1, 0 or 1 as this version is lower than, equal to or higher than that version
	 */
	public int compareVersions(MatlabVersion that) {
		// A missing component counts as zero, so 6.5 against 6.5.1 compares 0 with 1 at index 2
		// and returns -1.
		for (int i = 0; i < Math.max(this.significant.length, that.significant.length); ++i) {
			int thisComponent = i < this.significant.length ? this.significant[i] : 0;
			int thatComponent = i < that.significant.length ? that.significant[i] : 0;
			if (thisComponent < thatComponent) { return -1; }
			if (thisComponent > thatComponent) { return 1; }
		}
		return 0;
	}
	
	@Override
	public int hashCode() {
		// Hashes the trimmed components so that versions equal under compareVersions hash the
		// same.
		return Arrays.hashCode(significant);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null || ! obj.getClass().equals(getClass())) {
			return false;
		}
		
		return compareVersions((MatlabVersion) obj) == 0;
	}
	
	/**
	 * Reads the stored components including trailing zeros; an index past the stored length
	 * throws.
	 */
	public Integer component(int i) {
		return components[i];
	}

	/**
	 * Tests whether this MatlabVersion is an <b><i>extension of</i></b> the provided MatlabVersion. 
	 * 
	 * <p>A MatlabVersion can be considered to be an <i>extension of</i> a second MatlabVersion if the
	 * second MatlabVersion is a {@link #isProperPrefixOf(MatlabVersion) proper prefix} of the first.</p>
	 * 
	 * <p>More succinctly, a MatlabVersion is an extension of a second MatlabVersion if it is
	 * strictly more detailed within the <b><i>extended subset</i></b> but is otherwise equal.</p>
	 * 
	 * <p>Eg.<br>
	 * {@code 8.1.5} is an extension for {@code 8.1}.<br>
	 * {@code 8.1.2} and {@code 8.2.0} are neither prefixes nor extensions of each other.
	 * </p>
	 * 
	 * @param that the <i>subset</i> to test whether this matlab version extends.
	 * @return true if this matlab version is an extension of the provided version
	 */
	public boolean isExtensionOf(MatlabVersion that) {
		return that != null ? that.isProperPrefixOf(this) : false; 
	}

	/**
	 * Tests whether this MatlabVersion is a <b><i>prefix of</i></b> the provided MatlabVersion. 
	 * 
	 * <p>A MatlabVersion can be considered to be an <i>prefix of</i> a second MatlabVersion if the
	 * this MatlabVersion has fewer components but is otherwise equal.</p>
	 * 
	 * <p>Eg.<br>
	 *  - {@code 8.1} is a prefix for {@code 8.1.5}.<br>
	 *  - {@code 8.1.1} is neither a prefix nor extension for {@code 8.1.3}.
	 * </p>
	 * 
	 * @param that the <i>superset</i> to test whether this matlab version is a prefix of
	 * @return true if this matlab version is a proper prefix of the provided version
	 */
	public boolean isProperPrefixOf(MatlabVersion that) {
		if (this.components.length < that.components.length) {
			for (int i = 0; i < this.components.length; ++i) {
				if (! this.components[i].equals(that.components[i])) {
					return false; // differ
				}
			}
			return true; // equal
		}
		// this is not shorter than that
		return false;
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (components.length > 0) {
			sb.append(components[0]);
			for (int i = 1; i < components.length; ++i) {
				sb.append('.');
				sb.append(components[i]);
			}
		}
		return sb.toString();
	}
	
	
	@Override
	public int compareTo(Object that) {
		return this.compareVersions((MatlabVersion) that);
	}
	
}
