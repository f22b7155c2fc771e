package com.garravik.module.platform;

/**
 * MacPlatform represents macOS systems.
 *
 */
public class MacPlatform extends Platform {

	/**
	 * Chosen only when os.name is exactly "mac os x".
	 */
	@Override
	public String getName() {
		return "macOS";
	}

}
