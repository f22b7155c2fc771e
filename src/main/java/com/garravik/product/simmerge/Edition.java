/*
 * Enumerates licensed editions and maps each one to a display name and an option name. The
 * Standard, Professional and Team names depend on whether the current locale is Japanese. Static
 * predicates group editions into tiers, and isAvailableFor combines those tiers with the product
 * type and feature flags.
 */
package com.garravik.product.simmerge;

import java.util.Locale;

import jaltalio.FeatureFlags;
import jaltalio.LocaleUtil;

public enum Edition {
   // no licensed edition
   NULL,

   STANDARD, PROFESSIONAL,

   AUTOMATION, TEAM,

   REVIEW;

   public String getDisplayName() {
      // NULL has no display name and throws here; for example, STANDARD gives Basic under a
      // Japanese locale and Standard otherwise.
      switch (this) {
         case STANDARD:
            return isJapaneseLocale() ? "Basic" : "Standard";
         case PROFESSIONAL:
            return isJapaneseLocale() ? "Professional" : "Classic";

         case TEAM:
            return isJapaneseLocale() ? "Team" : "Workstation";
         case AUTOMATION:
            return "Automation";

         case REVIEW:
            return "Review";

         default:
            throw new UnsupportedOperationException("Unable to determine option name for edition: " + this);
      }
   }

   public boolean isJapaneseLocale() {
      return LocaleUtil.isCurrentLocale(Locale.JAPANESE);
   }

   /**
    * @return The lower-case option name of this edition, or <code>null</code> for TEAM.
    */
   public String getOptionName() {
      // Besides NULL, AUTOMATION also reaches the default branch and throws here, although it has
      // a display name.
      switch (this) {
         case STANDARD:
            return isJapaneseLocale() ? "basic" : "standard";
         case PROFESSIONAL:
            return isJapaneseLocale() ? "professional" : "classic";

         case TEAM:
            return null;

         case REVIEW:
            return "review";

         default:
            throw new UnsupportedOperationException("Unable to determine option name for edition: " + this);
      }
   }

   public static boolean isTeam(Edition edition) {
      return TEAM == edition;
   }

   public static boolean isStandardOrHigher(Edition edition) {
      // AUTOMATION, REVIEW and NULL are not counted as Standard or higher.
      return PROFESSIONAL == edition || TEAM == edition || STANDARD == edition;
   }

   public static boolean isProfessionalOrTeam(Edition edition) {
      return PROFESSIONAL == edition || TEAM == edition;
   }

   public static boolean isProfessionalTeamOrReview(Edition edition) {
      return PROFESSIONAL == edition || TEAM == edition || REVIEW == edition;
   }

   public static boolean isProfessionalOrTeamLevel(Edition edition) {
      return PROFESSIONAL == edition || TEAM == edition;
   }

   public static boolean isProfessionalTeamOrReviewEdition(Edition edition) {
      return PROFESSIONAL == edition || TEAM == edition || REVIEW == edition;
   }

   public static boolean isTeamOrReview(Edition edition) {
      return TEAM == edition || REVIEW == edition;
   }

   public static boolean isAutomation(Edition edition) {
      return AUTOMATION == edition;
   }

   public static boolean isAvailableFor(Edition edition) {
      // The product-level support check comes first, so an unsupported product returns false for
      // every edition.
      if (!SimMerge.isFeatureSupported()) {
         return false;
      }

      // Because && binds tighter than ||, an automation product accepts only AUTOMATION, and a
      // desktop product accepts PROFESSIONAL or TEAM only when feature flags are enabled.
      return SimMerge.isAutomationProduct() && isAutomation(edition) || SimMerge.isDesktopProduct() && isProfessionalOrTeamFeature(edition);
   }

   private static boolean isProfessionalOrTeamFeature(Edition edition) {
      return FeatureFlags.isEnabled() && (PROFESSIONAL == edition || TEAM == edition);
   }

   /**
    * @return Whether this edition is one of the Team, Professional, Standard or Review editions.
    */
   public static boolean isDesktopEdition(Edition edition) {
      // NULL and AUTOMATION are the only editions excluded.
      return TEAM == edition || PROFESSIONAL == edition || STANDARD == edition || REVIEW == edition;
   }
}
