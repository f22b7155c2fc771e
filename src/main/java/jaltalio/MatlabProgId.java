package jaltalio;

/**
 * Immutable pair of mode and optional version; equality and hashing depend on both, and version
 * equality ignores trailing zeros.
 */
public final class MatlabProgId {

	public static MatlabProgId of(EngineMode mode) {
		return new MatlabProgId(null, mode);
	}
	
	private final MatlabVersion version;
	private final EngineMode mode;
	
	public MatlabProgId(MatlabVersion version, EngineMode sharingMode) {
		if (sharingMode == null) {
			throw new IllegalArgumentException("Provided sharingMode cannot be null");
		}
		// The version is cut or zero padded to two components, so 9.2.0 and 9 are both stored as
		// major.minor.
		if (version != null) {
			version = version.resize(2);
		}
		this.version = version;
		this.mode = sharingMode;
	}
	
	public MatlabVersion getVersion() {
		return version;
	}

	public EngineMode getMode() {
		return mode;
	}
	
	/**
	 * Formatted MATLAB progId strings are built in the form of <code>Matlab.Application.<i>e</i>.<i>vv</i></code>.
	 *
	 * <br><blockquote><table cellspacing=9 cellpadding=0 summary="table">
	 *
	 * <tr><th>Element&nbsp;</th>
	 *     <th>Definition</th></tr>
	 *
	 * <tr><td valign=top><i>e</i>&nbsp;</td>
	 *     <td>Encoded <a href="#getMode()"><b>{@link EngineMode}</b></a>.
	 *     {@link EngineMode#SHARED} values are omitted.</td></tr>
	 *
	 * <tr><td valign=top><i>vv</i>&nbsp;</td>
	 *     <td>Two component version designator, formatted as <i>major</i>.<i>minor</i></td></tr>
	 *
	 * </table></blockquote>
	 *
	 * <p>Two component version designators are zero padded. All version designators are omitted if {@link #getVersion()} is null.</p>
	 *
	 * <p>For example:
	 * <table cellspacing=1 cellpadding=0 summary="table">
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;{@code "6.5"}</td><td>&rarr;</td><td>"Matlab.Application.6.5"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;{@code "9.1"}</td><td>&rarr;</td><td>"Matlab.Application.9.1"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;{@code "9.2.0"}</td><td>&rarr;</td><td>"Matlab.Application.9.2"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;{@code "9.11"}</td><td>&rarr;</td><td>"Matlab.Application.Single.9.11"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;{@code "9.12.0"}</td><td>&rarr;</td><td>"Matlab.Application.Single.9.12"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;{@code null}</td><td>&rarr;</td><td>"Matlab.Application.Single"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;{@code null}</td><td>&rarr;</td><td>"Matlab.Application"</td></tr>
	 * </table></blockquote></p>
	 *
	 * @return fully formatted MATLAB COM ProgID string
	 */
	public String toProgIdString() {
		StringBuilder sb = new StringBuilder("Matlab.Application");
		if (mode == EngineMode.DEDICATED) {
			sb.append(".Single");
		}
		if (version != null) {
			sb.append(".");
			// Resizing again is harmless here, since the constructor already stored a two
			// component version.
			sb.append(version.resize(2).toString());
		}
		return sb.toString();
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The null check on mode can never hit, since the constructor rejects a null mode.
		result = prime * result + ((mode == null) ? 0 : mode.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MatlabProgId other = (MatlabProgId) obj;
		if (mode != other.mode) {
			return false;
		}

        // MatlabVersion equality ignores trailing zeros, so 9.0 equals 9 here.
        if (version == null) {
            if (other.version != null) {
                return false;
            }
        } else if (!version.equals(other.version)) {
            return false;
        }
        return true;
	}

	@Override
	public String toString() {
		return "MatlabProgID{" + toProgIdString() + "}"; 
	}

	/**
	 * Constructs a MatlabProgId based on fully formatted MATLAB ProgId string.
	 * <br><br>
	 * The regular expression defining a fully formatted MatlabProgId is as follows:
	 * 
	 * <blockquote><pre>
	 * Matlab\.Application(?:\.Single)?(?:\.\d+(?:\.\d+)*)?
	 * </pre></blockquote>
	 * 
	 * <p>Note that surrounding whitespace is ignored and two component version designators are 
	 * zero padded.</blockquote></p>
	 * 
	 * <p>For example:
	 * <table cellspacing=1 cellpadding=0 summary="table">
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;"6.5"</td><td>&larr;</td><td>"Matlab.Application.6.5"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;"9.1"</td><td>&larr;</td><td>"Matlab.Application.9.1"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;"9.2.0"</td><td>&larr;</td><td>"Matlab.Application.9.2"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;"9.11"</td><td>&larr;</td><td>"Matlab.Application.Single.9.11"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;"9.12.0"</td><td>&larr;</td><td>"Matlab.Application.Single.9.12"</td></tr>
	 * <tr><td>{@link EngineMode#DEDICATED}&nbsp;+&nbsp;null</td><td>&larr;</td><td>"Matlab.Application.Single"</td></tr>
	 * <tr><td>{@link EngineMode#SHARED}&nbsp;+&nbsp;null</td><td>&larr;</td><td>"Matlab.Application"</td></tr>
	 * </table></p>
	 * 
	 * @param progIdString the ProgID string to parse
	 * @return the parsed MatlabProgId, or null if the string is not a MATLAB ProgID
	 */
	public static MatlabProgId parse(String progIdString) {

		String prefix = "Matlab.Application";
		String infix = ".Single";

		// A null string throws NullPointerException here rather than returning null.
		progIdString = progIdString.trim();

		if (progIdString.startsWith(prefix)) {

			String suffix = progIdString.substring(prefix.length());
			EngineMode mode = EngineMode.SHARED;

			// The infix is checked before the version, so "Single" can only appear directly after
			// the prefix.
			if (suffix.startsWith(infix)) {
				suffix = suffix.substring(infix.length());
				mode = EngineMode.DEDICATED;
			}

			if (suffix.isEmpty()) {
				return of(mode);
			}

			// Text after the prefix that does not start with a dot, such as "Matlab.ApplicationX",
			// returns null.
			if (suffix.startsWith(".")) {
				String vString = suffix.substring(1);
				// Guards the charAt in startsWithDigit, which would throw on an empty string; a
				// bare trailing dot reaches here and throws StringIndexOutOfBoundsException.
				if (startsWithDigit(vString)) {
					// parse takes only the first numeric run, so trailing text such as "9.2abc" is
					// dropped instead of rejected.
					MatlabVersion v = MatlabVersion.parse(vString);
					return new MatlabProgId(v, mode);
				}
			}
		}

		return null;
	}

	/**
	 * Throws StringIndexOutOfBoundsException on an empty string; callers must pass at least one
	 * character.
	 */
	private static boolean startsWithDigit(String str) {
		return Character.isDigit(str.charAt(0));
	}
}
