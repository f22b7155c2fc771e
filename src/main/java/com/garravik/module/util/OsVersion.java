package com.garravik.module.util;

import jaltalio.MatlabVersion;
import jaltalio.WindowsVersionCheck;

/**
 * Windows version checks; both are false on any other system.
 */
public final class OsVersion {

	private OsVersion() {
	}

	public static boolean isWindowsXpOrLater() {
		return WindowsVersionCheck.isVersionAtLeast(WindowsVersionCheck.minimumVersion);
	}

	public static boolean isWindowsVistaOrLater() {
		// Windows Vista is version 6.0 of Windows NT.
		return WindowsVersionCheck.isVersionAtLeast(new MatlabVersion(6, 0));
	}
}
