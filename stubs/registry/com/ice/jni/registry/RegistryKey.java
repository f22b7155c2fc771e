package com.ice.jni.registry;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinReg.HKEY;

/**
 * Stand-in replacement for the key class of the ICE JNI Registry library: opens subkeys, lists
 * them and reads string values, through jna-platform's Advapi32Util. It only reads.
 */
public class RegistryKey {

	public static final int ACCESS_READ = WinNT.KEY_READ;

	private final HKEY root;
	private final String path;
	private final String name;

	RegistryKey(HKEY root, String path, String name) {
		this.root = root;
		this.path = path;
		this.name = name;
	}

	/** @return The name this key was opened with. */
	public String getName() {
		return name;
	}

	/**
	 * @param subKey a path below this key, its parts separated by backslashes
	 * @param access ACCESS_READ
	 * @throws NoSuchKeyException if there is no such key
	 */
	public RegistryKey openSubKey(String subKey, int access) {
		String subPath = path.isEmpty() ? subKey : path + "\\" + subKey;
		try {
			// The access argument is ignored and no handle is opened, only existence is checked,
			// unlike the library, which opens the key with that access.
			if (!Advapi32Util.registryKeyExists(root, subPath)) {
				throw new NoSuchKeyException("No registry key " + this.name + "\\" + subKey);
			}
		} catch (Win32Exception e) {
			throw new RegistryException("Cannot open registry key " + this.name + "\\" + subKey, e);
		}
		return new RegistryKey(root, subPath, subKey);
	}

	/** @return The names of the subkeys of this key. */
	public Enumeration<String> keyElements() {
		try {
			return Collections.enumeration(Arrays.asList(Advapi32Util.registryGetKeys(root, path)));
		} catch (Win32Exception e) {
			throw new RegistryException("Cannot list the subkeys of registry key " + name, e);
		}
	}

	/**
	 * @throws NoSuchValueException if the key has no such value
	 * @throws RegistryException if the value is not a string
	 */
	public RegStringValue getValue(String valueName) {
		return new RegStringValue(readString(valueName));
	}

	/**
	 * @throws NoSuchValueException if the key has no default value
	 */
	public String getDefaultValue() {
		return readString("");
	}

	private String readString(String valueName) {
		try {
			if (!Advapi32Util.registryValueExists(root, path, valueName)) {
				throw new NoSuchValueException("Registry key " + name + " has no value '" + valueName + "'");
			}
			Object data = Advapi32Util.registryGetValue(root, path, valueName);
			if (!(data instanceof String)) {
				throw new RegistryException("Value '" + valueName + "' of registry key " + name + " is not a string");
			}
			return (String) data;
		} catch (Win32Exception e) {
			throw new RegistryException("Cannot read value '" + valueName + "' of registry key " + name, e);
		}
	}
}
