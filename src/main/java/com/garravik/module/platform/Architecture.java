package com.garravik.module.platform;

/**
 * Architecture is used to distinguish between physical machine architectures.
 * The unknown architecture is represented as null. The constants of this enum
 * are assigned names in the form the JRE uses in property "os.arch".
 * 
 */
public enum Architecture {

	/** 32-bit Intel processor */
	X86("x86"),
	/** 64-bit Intel processor */
	AMD64("amd64"),
	/** 64-bit ARM processor */
	AARCH64("aarch64");

	/**
	 * Holds the os.arch spelling, which toString returns.
	 */
	private final String archName;

	/**
	 * Detect the system architecture using system properties.
	 * 
	 * @return the architecture of the running system
	 */
	public static Architecture detectArch() {
		// A missing os.arch property makes the switch throw NullPointerException rather than
		// return null.
		String archString = Architecture.readOsArch();
		switch (archString) {
		case "x86":
		// Both spellings map to X86; any other value, such as x86_64, gives null (unknown).
		case "i386":
			return X86;
		case "amd64":
			return AMD64;
		case "aarch64":
			return AARCH64;
		default:
			return null;
		}
	}

	// Reads the JRE property "os.arch".
	public static String readOsArch() {
		return System.getProperty("os.arch");
	}

	private Architecture(String archName) {
		this.archName = archName;
	}

	/**
	 * Get architecture name as the JRE uses in property "os.arch"
	 */
	@Override
	public String toString() {
		return archName;
	}

}
