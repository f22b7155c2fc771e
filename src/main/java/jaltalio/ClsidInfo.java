package jaltalio;

/**
 * What the registry holds under a COM class (HKLM\SOFTWARE\Classes\CLSID\{clsid}); each part is
 * null when its subkey is missing.
 */
public final class ClsidInfo {

	private final String progId;
	private final String versionIndependentProgId;
	private final String localServer32;
	private final String typeLib;

	/**
	 * Any argument may be null; only localServer32 has a getter here.
	 */
	public ClsidInfo(String progId, String versionIndependentProgId, String localServer32, String typeLib) {
		this.progId = progId;
		this.versionIndependentProgId = versionIndependentProgId;
		this.localServer32 = localServer32;
		this.typeLib = typeLib;
	}

	/** @return The command line that starts the COM server, e.g. "C:\...\bin\win64\MATLAB.exe /Automation". */
	public String getLocalServer32() {
		return localServer32;
	}
}
