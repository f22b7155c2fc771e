package com.ice.jni.registry;

import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.WinReg;

/**
 * Stand-in replacement for the registry class of the ICE JNI Registry library, which no package
 * registry serves: the root keys that RegistryMatlabLocator reads, through jna-platform's
 * Advapi32Util instead of the library's ICE_JNIRegistry DLL.
 */
public class Registry {

	public static final RegistryKey HKEY_CLASSES_ROOT = new RegistryKey(WinReg.HKEY_CLASSES_ROOT, "", "HKEY_CLASSES_ROOT");

	public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey(WinReg.HKEY_LOCAL_MACHINE, "", "HKEY_LOCAL_MACHINE");

	private Registry() {
	}

	/**
	 * Loads advapi32, which does the registry work.
	 *
	 * @throws UnsatisfiedLinkError where there is no advapi32 (off Windows)
	 */
	public static void initialize() {
		Advapi32.INSTANCE.hashCode();
	}
}
