package com.garravik.product.simmerge;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jaltalio.LicenseInfo;

/**
 * Singleton for managing the effective edition, querying the acquired license, and whether this is
 * a temporary state of advanced edition.
 */
public final class LicenseManager {

  private static final Logger logger = LoggerFactory.getLogger(LicenseManager.class);
  private static final LicenseManager instance = new LicenseManager();

  private Edition overrideEdition = null;
  private Edition promotedFrom = null;
  private final boolean trialActive;

  public static final LicenseManager getInstance() {
    return instance;
  }

  private LicenseManager() {
    final Calendar now = Calendar.getInstance();
    // The trial state is fixed when this singleton is created, so a process that is already
    // running keeps the same value.
    final Date endOfTempPromotions = DateHelper.toDate(20251001);
    trialActive = now.getTime().before(endOfTempPromotions);
  }

  public final void setOverrideEdition(Edition overrideEdition) {
    this.overrideEdition = overrideEdition;
  }

  /**
   * @return The effective edition, which comes from either the edition override or the licensed edition,
   *         or Team if the latter meets certain criteria.
   */
  public final Edition getEffectiveEdition() {
    Edition licensedEdition;
    try {
      licensedEdition = queryLicensedEdition();
    }
    catch (LicenseException e) {
      licensedEdition = Edition.NULL;
      logger.warn("Unable to query licensed product variant - " + e.getMessage(), e.getCause());
    }
    return effectiveEdition(licensedEdition);
  }

  /**
   * @return The effective edition for the given licensed edition, by the override and promotion rules.
   */
  final Edition effectiveEdition(final Edition licensedEdition) {
    // an edition override is only honored when it is below the licensed edition
    if (overrideEdition != null) {
      // An override that is not lower than the licensed edition is ignored, and the licensed
      // edition is returned.
      if (Edition.TEAM == licensedEdition) {
        if (Edition.PROFESSIONAL == overrideEdition || Edition.STANDARD == overrideEdition || Edition.REVIEW == overrideEdition)
          return overrideEdition;
      }

      else if (Edition.PROFESSIONAL == licensedEdition) {
        if (Edition.STANDARD == overrideEdition || Edition.REVIEW == overrideEdition)
          return overrideEdition;
      }
    }

    // without an override, Standard and Professional are promoted to Team during the trial period
    else if (Edition.STANDARD == licensedEdition || Edition.PROFESSIONAL == licensedEdition) {
      if (trialActive) {
        // promotedFrom is set here and never cleared, so isPromoted stays true after the first
        // promotion even if the override changes later.
        promotedFrom = licensedEdition;
        return Edition.TEAM;
      }
    }

    // for all other cases, return the licensed edition, whatever it is
    return licensedEdition;
  }

  /**
   * @return Whether the effective edition is temporal, based on trial period.
   */
  public boolean isPromoted() {
     // This is only meaningful after getEffectiveEdition has run at least once.
     return promotedFrom != null;
  }

  private final Edition queryLicensedEdition() throws LicenseException {
    try {
      final LicenseInfo info = SimMerge.getLicenseInfo();
      if (!info.isAcquired())
        throw new LicenseException("License hasn't been acquired yet");

      final Edition edition = toEdition(info.getProduct());
      // Products with no matching edition map to NULL, not null.
      return edition == null ? Edition.NULL : edition;
    }
    catch (Exception e1) {
      throw new LicenseException("An exception occured", e1);
    }
  }

  public static Edition toEdition(jaltalio.Edition product) {
    // An automation product maps only automation licenses; any desktop license gives null.
    if (SimMerge.isAutomationProduct()) {
      // A null product throws a NullPointerException from the switch, which queryLicensedEdition
      // wraps in a LicenseException.
      switch (product) {
        case SIMDIFF_AUTOMATION:
        case SIMDIFF_AUTOMATION_MULTIPLATFORM:
          return Edition.AUTOMATION;
        default:
          return null;
      }
    }

    switch (product) {
      case SIMDIFF:
      case JALTALIO_PRO:
      case JALTALIO_PRO_MULTIPLATFORM:
        return Edition.PROFESSIONAL;

      case SDSMSUITE:
      case SDSMSUITE_MP:
      case JALTALIO_TEAM:
      case JALTALIO_TEAM_MULTIPLATFORM:
      case SIMMERGE:
      case SIMMERGE_LINUX:
        return Edition.TEAM;

      case SIMDIFF_LT:
      case JALTALIO_BASIC:
      case JALTALIO_BASIC_MULTIPLATFORM:
      case JALTALIO_STANDARD:
      case JALTALIO_STANDARD_MULTIPLATFORM:
      case SIMMERGE_LT:
        return Edition.STANDARD;

      case SIMDIFF_REVIEW:
      case SIMDIFF_REVIEW_MULTIPLATFORM:
        return Edition.REVIEW;

      default:
        return null;
    }
  }
}
