package com.garravik.module.platform;

/**
 * WindowsPlatform describes a Windows Platform of any version.
 *
 */
public class WindowsPlatform extends Platform {

	@Override
	public String getName() {
		// Matches the name that WinPlatformXP gives.
		return "Windows"; //$NON-NLS-1$
	}

}
