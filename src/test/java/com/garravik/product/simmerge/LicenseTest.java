/*
 * Checks how the shared LicenseManager combines an edition override with the licensed edition, and
 * that malformed keys fail to decode. The override can only lower an edition, never raise it.
 * Since the manager is a single instance, each test clears the override afterwards so later tests
 * start without one.
 */
package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jaltalio.KeyException;
import jaltalio.LicenseInfo;

class LicenseTest {

	/**
	 * The one LicenseManager instance, so any override set here is seen by every other test until
	 * clearOverride runs.
	 */
	private final LicenseManager manager = LicenseManager.getInstance();

	@AfterEach
	void clearOverride() {
		// Resets the shared override after each test; without this an edition set in one test
		// would cap the results of the next.
		manager.setOverrideEdition(null);
	}

	@Test
	void overrideOnlyBelowTheLicensedEdition() {
		Locale locale = Locale.getDefault();
		// The default locale is switched for the call and restored in finally, so the change
		// cannot leak into other tests even if the call throws.
		try {
			Locale.setDefault(Locale.ENGLISH);
			SimMerge.applyEditionOverride(Map.of("classic", ""));
		} finally {
			Locale.setDefault(locale);
		}
		// The "classic" option sets a PROFESSIONAL override, so a higher TEAM licence drops to
		// PROFESSIONAL while an equal one is unchanged.
		assertEquals(Edition.PROFESSIONAL, manager.effectiveEdition(Edition.TEAM));
		assertEquals(Edition.PROFESSIONAL, manager.effectiveEdition(Edition.PROFESSIONAL));
		manager.setOverrideEdition(Edition.REVIEW);
		assertEquals(Edition.REVIEW, manager.effectiveEdition(Edition.PROFESSIONAL));
		// STANDARD stays STANDARD under a REVIEW override, so STANDARD ranks below REVIEW and the
		// lower of the two editions wins.
		assertEquals(Edition.STANDARD, manager.effectiveEdition(Edition.STANDARD));
		// without an acquired licence there is no edition to lower
		assertEquals(Edition.NULL, manager.getEffectiveEdition());
	}

	@Test
	void noPromotionAfterItsEnd() {
		// the promotion to Team ended on 2025-10-01
		assertEquals(Edition.STANDARD, manager.effectiveEdition(Edition.STANDARD));
		assertEquals(Edition.PROFESSIONAL, manager.effectiveEdition(Edition.PROFESSIONAL));
		assertFalse(manager.isPromoted());
	}

	@Test
	void keyThatDoesNotDecode() {
		// Both a key shaped like a licence key and free text fail with KeyException rather than
		// returning a LicenseInfo.
		assertThrows(KeyException.class, () -> LicenseInfo.fromKey("AB12-CD34-EF56-GH78", "user", ""));
		assertThrows(KeyException.class, () -> LicenseInfo.fromKey("not a key", "user", ""));
	}
}
