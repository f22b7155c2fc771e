/*
 * Tests whether the running Windows is at least a given version. It resizes the version to four
 * components and maps them to the major, minor, service pack major and service pack minor fields.
 * VerifyVersionInfo then compares those fields using a greater-or-equal condition for each. On any
 * other platform it returns false.
 */
package jaltalio;

import com.sun.jna.platform.win32.WinDef.DWORD;
import com.sun.jna.platform.win32.WinDef.DWORDLONG;
import com.sun.jna.platform.win32.WinDef.ULONGLONG;
import com.sun.jna.platform.win32.WinDef.WORD;
import com.sun.jna.platform.win32.WinNT.OSVERSIONINFOEX;

public class WindowsVersionCheck {
    public static final MatlabVersion minimumVersion = new MatlabVersion(5, 1, 1);

    public static boolean isVersionAtLeast(MatlabVersion version) {
        if (!Platform.isWindows()) {
            return false;
        }

        MatlabVersion v = version.resize(4);

        OSVERSIONINFOEX osvi = new OSVERSIONINFOEX();
		osvi.dwMajorVersion = new DWORD(v.component(0));
		osvi.dwMinorVersion = new DWORD(v.component(1));
		osvi.wServicePackMajor = new WORD(v.component(2));
		osvi.wServicePackMinor = new WORD(v.component(3));

		// major (0x02), minor (0x01), service pack major (0x20) and minor (0x10)
		DWORD typeMask = new DWORD(0x02 |
                                   0x01 | 
                                   0x20 |
                                   0x10);		
		
		// greater than or equal
		DWORD condition = new DWORD(3);
		// Starts empty. Each VerSetConditionMask call adds the greater-or-equal condition for one
		// field and returns the new mask, so the result has to be reassigned each time.
		ULONGLONG conditionMask = new ULONGLONG(0);
	
        conditionMask = NativeKernel32.INSTANCE.VerSetConditionMask(conditionMask,
                new DWORD(0x02), condition);
		conditionMask = NativeKernel32.INSTANCE.VerSetConditionMask(conditionMask,
                new DWORD(0x01), condition);
		conditionMask = NativeKernel32.INSTANCE.VerSetConditionMask(conditionMask, 
                new DWORD(0x20),
                condition);
		conditionMask = NativeKernel32.INSTANCE.VerSetConditionMask(conditionMask,
                new DWORD(0x10),
                condition);
		
	    // The ULONGLONG mask is converted to a DWORDLONG because VerifyVersionInfo is declared to
	    // take that type.
	    return NativeKernel32.INSTANCE.VerifyVersionInfo(osvi, typeMask, new DWORDLONG(conditionMask.longValue())).booleanValue();

    }

}
