package com.garravik.module.platform.windows;

import com.garravik.module.platform.Platform;
import com.garravik.module.platform.WinPlatformXP;

/**
 * Record type representing <code>OSVERSIONINFO</code>/
 * <code>OSVERSIONINFOEX</code>.
 */
public class OSVersionInfo {

	/** Values for {@link #productType} */
	public static final int VER_NT_WORKSTATION = 0x0000001;
	public static final int VER_NT_DOMAIN_CONTROLLER = 0x0000002;
	public static final int VER_NT_SERVER = 0x0000003;

	/** Flags for {@link #suiteMask} */
	public static final int VER_SUITE_SMALLBUSINESS = 0x00000001;
	public static final int VER_SUITE_ENTERPRISE = 0x00000002;
	public static final int VER_SUITE_BACKOFFICE = 0x00000004;
	public static final int VER_SUITE_TERMINAL = 0x00000010;
	public static final int VER_SUITE_SMALLBUSINESS_RESTRICTED = 0x00000020;
	public static final int VER_SUITE_EMBEDDEDNT = 0x00000040;
	public static final int VER_SUITE_DATACENTER = 0x00000080;
	public static final int VER_SUITE_SINGLEUSERTS = 0x00000100;
	public static final int VER_SUITE_PERSONAL = 0x00000200;
	public static final int VER_SUITE_BLADE = 0x00000400;
	public static final int VER_SUITE_STORAGE_SERVER = 0x00002000;
	public static final int VER_SUITE_COMPUTE_SERVER = 0x00004000;
	public static final int VER_SUITE_WH_SERVER = 0x00008000;

	/**
	 * Cached on first use and stays null on platforms other than WinPlatformXP, so every later
	 * call tries again.
	 */
	private static OSVersionInfo current = null;

	/**
	 * Returns a {@code OSVersionInfo} object representing the current version
	 * of Windows. This method is a wrapper for native API
	 * {@code GetVersionEx}.
	 * 
	 * @return current operating system version, or {@code null} if unavailable
	 * 
	 */
	public static final OSVersionInfo getCurrent() {
		if (current == null) {
			// Only WinPlatformXP has loaded the native library that queryVersionInfo needs.
			if (Platform.getCurrent() instanceof WinPlatformXP) {
				WinPlatformXP current = (WinPlatformXP) Platform.getCurrent();
				OSVersionInfo infoX = new OSVersionInfo();
				// The object is published before it is filled, so a concurrent caller may see
				// zeroed fields.
				OSVersionInfo.current = infoX;

				// The native return code is ignored; on failure the zeroed defaults remain.
				current.queryVersionInfo(infoX);
			}
		}

		return current;
	}

	/** Native part */
	public int majorVersion;

	/** Native part */
	public int minorVersion;

	/** Native part */
	public int buildNumber;

	/** Native part */
	public int platformID;

	/** Native part */
	public String spString;

	/** Native part */
	public int spMajor;

	/** Native part */
	public int spMinor;

	/** Native part */
	public int suiteMask;

	/** Native part */
	public int productType;

	/** Native part */
	public int reserved;

	/**
	 * Allocate empty object.
	 */
	public OSVersionInfo() {
		// All numbers are zero and the service-pack string is empty until the native call fills
		// them.
		this(0, 0, 0, 0, "", 0, 0, 0, 0, 0);
	}

	/**
	 * Allocate object with given information.
	 */
	public OSVersionInfo(int majorVersion, int minorVersion, int buildNumber, int platformID, String spString,
			int spMajor, int spMinor, int suiteMask, int productType, int reserved) {

		this.majorVersion = majorVersion;

		this.minorVersion = minorVersion;

		this.buildNumber = buildNumber;

		this.platformID = platformID;

		this.spString = spString;

		this.spMajor = spMajor;

		this.spMinor = spMinor;

		this.suiteMask = suiteMask;

		this.productType = productType;

		this.reserved = reserved;
	}

}
