package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The COM ProgID rules of the Windows connections, which need no Windows: the ProgID of a
 * version and sharing mode, and the version read back from a registry ProgID (CurVer).
 */
class MatlabProgIdTest {

	@Test
	void progIdOfModeAndVersion() {
		assertEquals("Matlab.Application", MatlabProgId.of(EngineMode.SHARED).toProgIdString());
		assertEquals("Matlab.Application.Single", MatlabProgId.of(EngineMode.DEDICATED).toProgIdString());
		// Two components, cut or padded.
		assertEquals("Matlab.Application.Single.9.12",
				new MatlabProgId(new MatlabVersion(9, 12, 0), EngineMode.DEDICATED).toProgIdString());
		// A single component is padded with .0.
		assertEquals("Matlab.Application.9.0", new MatlabProgId(new MatlabVersion(9), EngineMode.SHARED).toProgIdString());
	}

	@Test
	void parseReadsModeAndVersion() {
		// Surrounding spaces are ignored, and 9.12.0 reads as the same version as 9.12.
		MatlabProgId single = MatlabProgId.parse(" Matlab.Application.Single.9.12.0 ");
		assertEquals(EngineMode.DEDICATED, single.getMode());
		assertEquals(new MatlabProgId(new MatlabVersion(9, 12), EngineMode.DEDICATED), single);
		assertEquals(MatlabProgId.of(EngineMode.SHARED), MatlabProgId.parse("Matlab.Application"));
		// A CurVer of R2006b gives the version that the COM connection refuses.
		assertEquals(new MatlabVersion(7, 3), MatlabProgId.parse("Matlab.Application.7.3").getVersion());
		// The version of "9" and "9.0" is the same ProgID.
		assertEquals(MatlabProgId.parse("Matlab.Application.9.0"), MatlabProgId.parse("Matlab.Application.9"));
		// Equal ProgIDs must give equal hash codes.
		assertEquals(MatlabProgId.parse("Matlab.Application.9.0").hashCode(), MatlabProgId.parse("Matlab.Application.9").hashCode());
	}

	@Test
	void parseRefusesOtherProgIds() {
		assertNull(MatlabProgId.parse("Excel.Application"));
		// The prefix must end at a dot; a version that is not numeric gives null too.
		assertNull(MatlabProgId.parse("Matlab.ApplicationX"));
		assertNull(MatlabProgId.parse("Matlab.Application.Single.latest"));
	}
}
