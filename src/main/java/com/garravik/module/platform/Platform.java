package com.garravik.module.platform;

import jaltalio.MatlabVersion;

/**
 * A Platform describes the OS/environment currently running.
 * 
 */
public abstract class Platform {

	/** Description of the architecture of this Platform */
	private final Architecture architecture;

	/** Description of the version of this Platform */
	private final MatlabVersion version;

	/**
	 * Returns the current Platform
	 * 
	 * @return the Platform
	 */
	public static final Platform getCurrent() {
		// Detected once, when PlatformDetector is initialised, and then shared.
		return PlatformDetector.current;
	}

	/**
	 * Check whether running on a Windows Platform
	 * 
	 * @return true if running on a Windows Platform
	 */
	public static boolean isWindows() {
		// WinPlatformXP is a subclass, so this is true for every Windows version.
		return getCurrent() instanceof WindowsPlatform;
	}

	/**
	 * Check whether running on a Linux Platform
	 * 
	 * @return true if running on a Linux Platform
	 */
	public static boolean isLinux() {
		return getCurrent() instanceof LinuxPlatform;
	}

	/**
	 * Detect the platform version from the "os.version" property.
	 * 
	 * @return the platform version
	 */
	static MatlabVersion detectVersion() {
		String versionStr = System.getProperty("os.version");
		// The result is null when the property is absent; Version.parse sees only non-null input.
		return (versionStr == null) ? null : MatlabVersion.parse(versionStr);
	}

	/**
	 * Construct a new Platform
	 */
	public Platform() {
		// Architecture and version may each end up null when they are unknown.
		this(Architecture.detectArch(), detectVersion());
	}

	/**
	 * Construct a new Platform whose architecture and version are as given.
	 * 
	 * @param arch    the Platform's architecture; may be null
	 * @param version the Platform's version; may be null
	 */
	public Platform(Architecture arch, MatlabVersion version) {
		this.architecture = arch;
		this.version = version;
	}

	/**
	 * Get the version information about this Platform
	 * 
	 * @return the version
	 */
	public MatlabVersion getVersion() {
		return version;
	}

	/**
	 * Get a description of the type of this Platform.
	 * 
	 * @return Platform type as a String
	 */
	public abstract String getName();

	/**
	 * Get a String description of this Platform: <i>type</i> + " " +
	 * <i>version</i> + " (" + <i>architecture</i> + ")".
	 */
	@Override
	public String toString() {
		// For example "Linux 5.4 (amd64)"; the parts that are null are left out.
		StringBuilder b = new StringBuilder(getName());
		if (version != null) {
			b.append(' ');
			b.append(version);
		}
		if (architecture != null) {
			b.append(" (");
			b.append(architecture);
			b.append(')');
		}
		return b.toString();
	}

}
