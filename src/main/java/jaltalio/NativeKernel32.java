/*
 * Extends the JNA Kernel32 binding with four more kernel32 functions, loaded once into INSTANCE
 * with the default Win32 API options. WindowsVersionCheck uses its VerSetConditionMask and
 * VerifyVersionInfo.
 */
package jaltalio;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinDef.BOOL;
import com.sun.jna.platform.win32.WinDef.DWORD;
import com.sun.jna.platform.win32.WinDef.DWORDLONG;
import com.sun.jna.platform.win32.WinDef.ULONGLONG;
import com.sun.jna.platform.win32.WinNT.OSVERSIONINFOEX;
import com.sun.jna.win32.W32APIOptions;

public interface NativeKernel32 extends Kernel32 {
    NativeKernel32 INSTANCE =
            Native.loadLibrary("kernel32",
                    NativeKernel32.class,
                    W32APIOptions.DEFAULT_OPTIONS);

    
    DWORD GetDllDirectory(DWORD size, Pointer buffer);
    BOOL SetDllDirectory(String pathName);
    /**
     * The condition mask given here is built by chaining VerSetConditionMask calls, one for each
     * field in the type mask.
     */
    BOOL VerifyVersionInfo(OSVERSIONINFOEX lpVersionInfo, 
						DWORD dwTypeMask,
						DWORDLONG dwlConditionMask);

    ULONGLONG VerSetConditionMask(ULONGLONG dwlConditionMask, 
						DWORD dwTypeBitMask, 
						DWORD dwConditionMask);
    
}
