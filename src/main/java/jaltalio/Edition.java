/*
 * Product editions, each pairing a fixed integer code with the display text that toString returns,
 * while fromCode turns a stored code back into its constant. Declaration order differs from code
 * order, so ordinal() does not match code.
 */
package jaltalio;

public enum Edition {

	// 3.x
	SIMDIFF(1, "SimDiff 3"),
	RUBRIC(2, "Rubric"),
	SIMDIFF_LT(3, "SimDiff 3 LT"),
	SIMMERGE(4, "SimMerge"),
	SIMMERGE_LT(5, "SimMerge LT"),
	SIMMERGE_LINUX(6, "SimMerge Linux"),
	SDSMSUITE(7, "SimDiff 3-SimMerge Suite"),
	SDSMSUITE_MP(8, "SimDiff 3-SimMerge MP-Suite"),

	// 4.x
	JALTALIO_TEAM(9, "SimDiff 4 Team"),
	JALTALIO_PRO(10, "SimDiff 4 Professional"),
	JALTALIO_BASIC(11, "SimDiff 4 Basic"),
	JALTALIO_STANDARD(15, "SimDiff 4 Standard"),

	// 4.x multi platform
	JALTALIO_TEAM_MULTIPLATFORM(12, "SimDiff 4 Team Multi-platform"),
	JALTALIO_PRO_MULTIPLATFORM(13, "SimDiff 4 Professional Multi-platform"),
	JALTALIO_BASIC_MULTIPLATFORM(14, "SimDiff 4 Basic Multi-platform"),
	JALTALIO_STANDARD_MULTIPLATFORM(16, "SimDiff 4 Standard Multi-platform"),

	// Automation
	SIMDIFF_AUTOMATION(18, "SimDiff Automation"),
	SIMDIFF_AUTOMATION_MULTIPLATFORM(19, "SimDiff Automation Multi-platform"),
	
	// Simhance
	SIMHANCE(17, "Simhance"), 
	
	// Review
	SIMDIFF_REVIEW(20, "SimDiff Review"),
	SIMDIFF_REVIEW_MULTIPLATFORM(21, "SimDiff Review Multi-platform");

	/**
	 * Maps a code through one explicit case per value rather than reading the code field, so a new
	 * constant also needs a case here; unknown codes such as 0 or 22 match nothing and yield null.
	 */
	public static Edition fromCode(int editionCode) {

		Edition edition = null;

		switch (editionCode) {

		case 1: {
			edition = SIMDIFF;
			break;
		}

		case 2: {
			edition = RUBRIC;
			break;
		}

		case 3: {
			edition = SIMDIFF_LT;
			break;
		}

		case 4: {
			edition = SIMMERGE;
			break;
		}

		case 5: {
			edition = SIMMERGE_LT;
			break;
		}

		case 6: {
			edition = SIMMERGE_LINUX;
			break;
		}

		case 7: {
			edition = SDSMSUITE;
			break;
		}

		case 8: {
			edition = SDSMSUITE_MP;
			break;
		}

		case 9: {
			edition = JALTALIO_TEAM;
			break;
		}

		case 10: {
			edition = JALTALIO_PRO;
			break;
		}

		case 11: {
			edition = JALTALIO_BASIC;
			break;
		}

		case 12: {
			edition = JALTALIO_TEAM_MULTIPLATFORM;
			break;
		}

		case 13: {
			edition = JALTALIO_PRO_MULTIPLATFORM;
			break;
		}

		case 14: {
			edition = JALTALIO_BASIC_MULTIPLATFORM;
			break;
		}

		case 15: {
			edition = JALTALIO_STANDARD;
			break;
		}

		case 16: {
			edition = JALTALIO_STANDARD_MULTIPLATFORM;
			break;
		}

		case 17: {
			edition = SIMHANCE;
			break;
		}

		case 18: {
			edition = SIMDIFF_AUTOMATION;
			break;
		}

		case 19: {
			edition = SIMDIFF_AUTOMATION_MULTIPLATFORM;
			break;
		}

		case 20: {
			edition = SIMDIFF_REVIEW;
			break;
		}

		case 21: {
			edition = SIMDIFF_REVIEW_MULTIPLATFORM;
			break;
		}

		}

		// Still null when no case matched, so callers must check the result before using it.
		return edition;

	}

	/**
	 * Distinct across all constants, covering 1 to 21 with none skipped.
	 */
	public final int code;
	public final String displayName;

	private Edition(int code, String displayName) {
		this.code = code;
		this.displayName = displayName;
	}
	
	@Override
	public String toString() {
		// Returns the display text, so SIMDIFF prints as SimDiff 3; use name() where the
		// constant's identifier is needed.
		return displayName;
	}

}
