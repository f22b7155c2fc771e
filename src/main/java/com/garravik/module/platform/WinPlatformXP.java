package com.garravik.module.platform;

import com.garravik.module.platform.windows.OSVersionInfo;

/**
 * WinPlatformXP provides access to Windows native APIs.
 */
public final class WinPlatformXP extends WindowsPlatform {

	/**
	 * Load native library 'winplatform'. It must be present in the library
	 * search path.
	 */
	public WinPlatformXP() {
		// An UnsatisfiedLinkError here escapes from the constructor, and with it from platform
		// detection.
		System.loadLibrary("winplatform");
	}

	/**
	 * The native call fills the fields of info in place; the returned int is passed through
	 * unchanged.
	 */
	public int queryVersionInfo(OSVersionInfo info) {
		return GetVersionEx(info);
	}

	/**
	 * {@code GetVersionEx} native API wrapper.
	 */
	private final native int GetVersionEx(OSVersionInfo info);

	@Override
	public String getName() {
		return "Windows"; //$NON-NLS-1$
	}

	/**
	 * {@code GetSystemMetrics} native API wrapper.
	 */
	private final native int GetSystemMetrics(int index);

	/**
	 * Native wrapper returning the system environment.
	 */
	private final native String GetSystemEnv(boolean unicode);

	/**
	 * Native wrapper returning a system folder path.
	 */
	private final native String GetFolderPath(int nFolder);

	/**
	 * Native wrapper that sets the alpha level of the given window.
	 */
	private final native void setWindowAlpha(long hwnd, int alpha);

}
