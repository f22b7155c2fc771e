/*
 * Wraps a parsed MatlabVersion number and provides named constants for known releases plus
 * comparison helpers. Ordering, equality and hashing all delegate to the wrapped number, so two
 * instances are equal exactly when their parsed numbers are equal. Compatibility is looser than
 * equality: it also accepts a version that extends the other, or one that is a proper prefix of
 * it.
 */
package jaltalio;

/**
 * A MATLAB version backed by a parsed version number.
 * */
public class MatlabVersion2 implements Comparable {
	
	/**
	 * Each constant is parsed during class initialization; if parsing yields null, the constructor
	 * throws and the class fails to load.
	 */
	public static final MatlabVersion2 V25_1 = new MatlabVersion2("25.1");
	public static final MatlabVersion2 V9_12 = new MatlabVersion2("9.12");
	public static final MatlabVersion2 V9_11 = new MatlabVersion2("9.11");
	public static final MatlabVersion2 V9_10 = new MatlabVersion2("9.10");
	public static final MatlabVersion2 V9_7 = new MatlabVersion2("9.7");
	public static final MatlabVersion2 V9_6 = new MatlabVersion2("9.6");
	public static final MatlabVersion2 V9_5 = new MatlabVersion2("9.5");
	public static final MatlabVersion2 V8_6 = new MatlabVersion2("8.6");
	public static final MatlabVersion2 V8_5_1 = new MatlabVersion2("8.5.1");
	public static final MatlabVersion2 V8_5 = new MatlabVersion2("8.5");
	public static final MatlabVersion2 V8_4 = new MatlabVersion2("8.4");
	public static final MatlabVersion2 V8_3 = new MatlabVersion2("8.3");
	public static final MatlabVersion2 V8_2 = new MatlabVersion2("8.2");
	public static final MatlabVersion2 V8_1 = new MatlabVersion2("8.1");
	public static final MatlabVersion2 V8_0 = new MatlabVersion2("8.0");
	public static final MatlabVersion2 V7_14 = new MatlabVersion2("7.14");
	public static final MatlabVersion2 V7_13 = new MatlabVersion2("7.13");
	public static final MatlabVersion2 V7_12 = new MatlabVersion2("7.12");
	public static final MatlabVersion2 V7_11 = new MatlabVersion2("7.11");
	public static final MatlabVersion2 V7_10 = new MatlabVersion2("7.10");
	public static final MatlabVersion2 V7_9 = new MatlabVersion2("7.9");
	public static final MatlabVersion2 V7_8 = new MatlabVersion2("7.8");
	public static final MatlabVersion2 V7_7 = new MatlabVersion2("7.7");
	public static final MatlabVersion2 V7_6 = new MatlabVersion2("7.6");
	public static final MatlabVersion2 V7_5 = new MatlabVersion2("7.5");
	public static final MatlabVersion2 V7_4 = new MatlabVersion2("7.4");
	public static final MatlabVersion2 V7_3 = new MatlabVersion2("7.3");
	public static final MatlabVersion2 V7_2 = new MatlabVersion2("7.2");
	public static final MatlabVersion2 V7_1 = new MatlabVersion2("7.1");
	public static final MatlabVersion2 V7_0_4 = new MatlabVersion2("7.0.4");
	public static final MatlabVersion2 V7_0_1 = new MatlabVersion2("7.0.1");
	public static final MatlabVersion2 V7 = new MatlabVersion2("7");
	public static final MatlabVersion2 V6_5_2 = new MatlabVersion2("6.5.2");
	public static final MatlabVersion2 V6_5_1 = new MatlabVersion2("6.5.1");
	public static final MatlabVersion2 V6_5 = new MatlabVersion2("6.5");
	public static final MatlabVersion2 V6_1 = new MatlabVersion2("6.1");
	public static final MatlabVersion2 V6_0 = new MatlabVersion2("6.0");

	private final MatlabVersion versionNumber;
	
	public MatlabVersion2(String trueVersion) {
		// Delegates to the other constructor, so a string that MatlabVersion.parse turns into null
		// is rejected there.
		this(MatlabVersion.parse(trueVersion));
	}

	public MatlabVersion2(MatlabVersion trueVersion) {
		if (trueVersion == null) {
			throw new IllegalArgumentException("MatlabVersion must have a non-null VersionNumber");
		}

		versionNumber = trueVersion;
	}

	public MatlabVersion getVersionNumber() {
		return versionNumber;
	}

	public boolean isCompatibleWith(MatlabVersion2 otherVersion) {
		// Besides exact equality, both directions of the prefix relation count, through
		// isExtensionOf and isProperPrefixOf.
		return versionNumber.compareVersions(otherVersion.getVersionNumber()) == 0
				|| versionNumber.isExtensionOf(otherVersion.getVersionNumber())
				|| versionNumber.isProperPrefixOf(otherVersion.getVersionNumber());
	}

	public boolean isAtLeast(MatlabVersion2 matlabVersion) {
		// Uses compareVersions on the parsed numbers rather than comparing strings, so the result
		// follows MatlabVersion's ordering and is true for equal versions.
		return versionNumber.compareVersions(matlabVersion.getVersionNumber()) >= 0;
	}

	public int compareVersion(MatlabVersion2 matlabVersion) {
		return versionNumber.compareVersions(matlabVersion.versionNumber);
	}
	
	/**
	 * Hashes only the wrapped number, matching equals, which also compares only that number.
	 */
	public int hashCode() {
		return versionNumber.hashCode();
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance never equals a MatlabVersion2, even with
		// the same number.
		if (getClass() != obj.getClass())
			return false;
		MatlabVersion2 other = (MatlabVersion2) obj;
		if (!versionNumber.equals(other.versionNumber))
			return false;
		return true;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("MatlabVersion[");
		MatlabVersion v = getVersionNumber();
		// versionNumber is never null after construction, so this branch always appends it, giving
		// MatlabVersion[...] with the number's own text.
		if (v != null) {
			sb.append(v);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int compareTo(Object o) {
		// Casts the argument, so comparing with any other type throws ClassCastException, and null
		// throws NullPointerException when its versionNumber is read.
		return compareVersion((MatlabVersion2) o);
	}
}
