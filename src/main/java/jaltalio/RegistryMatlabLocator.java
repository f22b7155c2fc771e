package jaltalio;

import com.ice.jni.registry.NoSuchKeyException;
import com.ice.jni.registry.NoSuchValueException;
import com.ice.jni.registry.RegStringValue;
import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryException;
import com.ice.jni.registry.RegistryKey;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * An implementation of the ComRegistry interface that uses the Windows Registry
 * and ICE_JNIRegistry to find installed MATLAB versions.
 */
public class RegistryMatlabLocator implements ComRegistry {
	
	private static final Logger logger = Logger.getLogger(RegistryMatlabLocator.class);
	
	/**
	 * Lazily created on first call; the check and the assignment are not synchronized, so
	 * concurrent first calls may each build an instance.
	 */
	private static RegistryMatlabLocator instance = null;
	public static RegistryMatlabLocator getInstance() throws ComException {
		if(instance == null) {
			instance = new RegistryMatlabLocator();
		}
		return instance;
	}
	
	
	/**
	 * Construction fails fast off Windows or without the native library, so any instance obtained
	 * can reach the registry.
	 */
	private RegistryMatlabLocator() throws ComException {
		if (! isRegistryAvailable()) {
			throw new ComException("Windows Registry unavailable");
		}
	}

	
	/**
	 * Loading the native library is the availability test: a missing library returns false
	 * instead of propagating UnsatisfiedLinkError.
	 */
	public static boolean isRegistryAvailable() {
		if (! Platform.isWindows()) {
			return false;
		} else {
			try {
				Registry.initialize();
				return true;
			} catch (UnsatisfiedLinkError ule) {
				return false;
			}
		}
	}
	
	
	@Override
	@SneakyThrows
	public List listInstallations() {
		// Each subkey under HKLM\Software\MathWorks\MATLAB is taken as one release code, e.g. a
		// subkey "9.14" yields an entry with release code "9.14".
		try {
			RegistryKey matlabRoot = Registry.HKEY_LOCAL_MACHINE
					.openSubKey("Software\\MathWorks\\MATLAB", RegistryKey.ACCESS_READ);
			@SuppressWarnings("unchecked")
			Enumeration e = matlabRoot.keyElements();
			List installations = new ArrayList<>();
			while (e.hasMoreElements()) {
				String releaseCode = (String) e.nextElement();
				RegistryKey mhKey = matlabRoot.openSubKey(releaseCode, RegistryKey.ACCESS_READ);
				String matlabRootPath;
				// A release key without a readable MATLABROOT string still yields an entry, with a
				// null root path, so callers must accept null roots.
				try {
					RegStringValue value = (RegStringValue) mhKey.getValue("MATLABROOT");
					matlabRootPath = value.getData();
				} catch (RegistryException valueError) {
					logger.warn("Matlab installation record for version '" + mhKey.getName()
							+ "' does not have a MATLABROOT value", valueError);
					matlabRootPath = null;
				}
				installations.add(new ComRegistration(releaseCode, matlabRootPath));
			}
			
			return installations;

		} catch (RegistryException re) {
			throw new ComException("Exception while obtaining list of installed MATLAB versions", re);
		}
	}

	
	/**
	 * Locate information about the specified MatlabProgId.
	 * This opens the progId's registry key under HKCR
	 * and pulls out useful information.  If the key is not found, null is returned.
	 * 
	 * @param progId  Requested COM ProgId
	 * @return  ProgIdInfo (filled in the CLSID) or null if no match was found
	 */
	@SneakyThrows
	public ProgIdInfo lookupProgId(MatlabProgId progId) {
		if (progId == null) {
			throw new IllegalArgumentException("progID cannot be null");
		}
		try {
			RegistryKey progIdKey = openKey(Registry.HKEY_CLASSES_ROOT, progId.toProgIdString(),
					RegistryKey.ACCESS_READ);
			// A missing ProgID key is a normal "not registered" result, not an error.
			if (progIdKey == null) {
				return null;
			}

			String clsid = readSubKeyDefault(progIdKey, "CLSID", RegistryKey.ACCESS_READ);
			// An empty CLSID default is treated like a missing one, since lookupClsid rejects
			// empty input.
			if (clsid == null || clsid.isEmpty()) {
				return null;
			}
			// CurVer is optional; a null here is passed through into ProgIdInfo.
			String currentVersionProgId = readSubKeyDefault(progIdKey, "CurVer", RegistryKey.ACCESS_READ);
			return new ProgIdInfo(clsid, currentVersionProgId);
			
		} catch (RegistryException re) {
			logger.warn("Registry exception when attempting to get data from progID key: " + progId.toProgIdString(), re);
			throw new ComException(re);
		}
	}
	
	
	/**
	 * Obtain information about the specified clsid
	 * This essentially opens the HKLM key the fully describes the COM object, i.e.:
	 * HKLM\Software\Classes\CLSID\{clsid}
	 * 
	 * @param clsid String form of the clsid
	 */
	@SneakyThrows
	public ClsidInfo lookupClsid(String clsid) {
		if (clsid == null || clsid.isEmpty()) {
			throw new IllegalArgumentException("clsid cannot be null or empty");
		}
		try {
			// Reads HKLM\SOFTWARE\Classes\CLSID directly instead of the merged HKCR view, so
			// per-user class registrations are not seen here.
			String keyName = "SOFTWARE\\Classes\\CLSID\\" + clsid;
			RegistryKey clsidKey = openKey(Registry.HKEY_LOCAL_MACHINE, keyName,
					RegistryKey.ACCESS_READ);
			if (clsidKey == null) {
				return null;
			} else {
				// Each of these subkeys may be absent, leaving the matching ClsidInfo field null.
				String progId = readSubKeyDefault(clsidKey, "ProgID", RegistryKey.ACCESS_READ);
				String viProgId = readSubKeyDefault(clsidKey, "VersionIndependentProgID",
						RegistryKey.ACCESS_READ);
				String localServer32 = readSubKeyDefault(clsidKey, "LocalServer32",
						RegistryKey.ACCESS_READ);
				String typeLib = readSubKeyDefault(clsidKey, "TypeLib",
						RegistryKey.ACCESS_READ);
				return new ClsidInfo(progId, viProgId, localServer32, typeLib);
			}
		} catch (RegistryException re) {
			logger.warn("Registry exception when attempting to get data from clsid key: " + clsid, re);
			throw new ComException(re);
		}
	}
	

	/**
	 * Find the MATLAB installation associated with the specified progId record.
	 * If there is no match, null is returned.
	 * Implementers are free to depend on the CLSID and LocalServer32 keys for
	 * getting the answer.
	 * 
	 * @param progId  MatlabProgId to resolve
	 * @return Absolute path to matlabroot directory associated with the progId or null is there is no match.
	 */
	@Override
	public Path resolveRoot(MatlabProgId progId) {
		ProgIdInfo progIdInfo = lookupProgId(progId);
		if (progIdInfo == null) {
			return null;
		}
		ClsidInfo clsidInfo = lookupClsid(progIdInfo.getClsid());
		if (clsidInfo == null) {
			return null;
		}
		// The root is derived from the LocalServer32 command line; a missing LocalServer32 yields
		// no root.
		if (clsidInfo.getLocalServer32() == null) {
			return null;
		}
		String matlabRootStr = matlabRootFromExe(clsidInfo.getLocalServer32());
		return (matlabRootStr == null ? null : Paths.get(matlabRootStr));
	}
		

	/**
	 * Strip the trailing matlab.exe from the executable path.
	 * @param matlabExePath
	 * @return the part of the path before matlab.exe, or null if the path
	 * 		does not contain matlab.exe
	 */
	private String matlabRootFromExe(String matlabExePath) {
		String root = null;
		// The match is case-insensitive and uses the last occurrence, e.g.
		// "C:\MATLAB\R2020a\bin\win64\MATLAB.exe /Automation" gives "C:\MATLAB\R2020a\bin\win64\",
		// keeping the trailing separator.
		int lastIdx = matlabExePath.toLowerCase().lastIndexOf("matlab.exe");
		if (lastIdx != -1) {
			root = matlabExePath.substring(0, lastIdx);
		}
		return root;
	}
	
	
	/** Convenience function to open a subkey */
	private static RegistryKey openKey(RegistryKey rootKey, String keyName, int accessMode) {
		try {
			// Only a missing key maps to null; other registry errors still propagate to the
			// caller.
			RegistryKey subKey = rootKey.openSubKey(keyName, accessMode);
			return subKey;
		} catch (NoSuchKeyException nske) {
			return null;
		}
	}
	
	
	/** 
	 * Read the default value of the registry key.
	 * If the key has no default value, returns null.
	 */
	private static String readDefaultValue(RegistryKey key) {
		try {
			// Only a missing default value maps to null; other registry errors still propagate.
			return key.getDefaultValue();
		} catch (NoSuchValueException nsve) {
			return null;
		}
	}
	

	/** Convenience function that retrieves the default value of the specified subkey */
	private static String readSubKeyDefault(RegistryKey rootKey, String keyName, int accessMode) {
		RegistryKey subKey = openKey(rootKey, keyName, accessMode);
		if (subKey == null) {
			return null;
		} else {
			return readDefaultValue(subKey);
		}
	}
}
