package com.garravik.module.platform;

/**
 * Used when we have no other information about platforms.
 * 
 */
public class UnknownPlatform extends Platform {

	/**
	 * Architecture and version are always null, even when they could be detected.
	 */
	public UnknownPlatform() {
		super(null, null);
	}

	@Override
	public String getName() {
		return "Unknown";
	}

}
