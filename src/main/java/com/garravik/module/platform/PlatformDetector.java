/*
 * Picks the Platform subclass once, during class initialization, from "os.name", and keeps it in
 * current. Platform.getCurrent hands out that shared instance.
 */
package com.garravik.module.platform;

import jaltalio.MatlabVersion;

import java.util.Locale;

final class PlatformDetector {

	static final Platform current = detect();

	private static Platform detect() {
		// Locale.ENGLISH keeps the lowercasing independent of the default locale.
		String osNameLC = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);

		if (osNameLC.startsWith("windows")) {
			MatlabVersion vers = Platform.detectVersion();
			// A missing version, or one comparing below 5, gets the plain WindowsPlatform;
			// anything newer gets WinPlatformXP, which loads a native library when it is built.
			if (vers == null || vers.compareVersions(new MatlabVersion(5)) < 0) {
				return new WindowsPlatform();
			} else {
				return new WinPlatformXP();
			}
		} else if (osNameLC.startsWith("linux")) {
			return new LinuxPlatform();
		} else if (osNameLC.equals("mac os x")) {
			return new MacPlatform();
		} else {
			return new UnknownPlatform();
		}
	}

}
