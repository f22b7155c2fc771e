package jaltalio;

/**
 * What the registry holds under a COM ProgID (HKCR\ProgID): its CLSID, and the versioned ProgID
 * that CurVer names, if any.
 */
public final class ProgIdInfo {

	private final String clsid;
	private final String curVer;

	/**
	 * curVer is null when the ProgID has no CurVer entry.
	 */
	public ProgIdInfo(String clsid, String curVer) {
		this.clsid = clsid;
		this.curVer = curVer;
	}

	public String getClsid() {
		return clsid;
	}

	/** @return The ProgID that CurVer names, or null without one. */
	public String getCurVer() {
		return curVer;
	}
}
