package com.garravik.module.platform;

/**
 * LinuxPlatform represents Linux systems.
 *
 */
public class LinuxPlatform extends Platform {

	/**
	 * Chosen when os.name starts with "linux".
	 */
	@Override
	public String getName() {
		return "Linux";
	}

}
