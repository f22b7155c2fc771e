package jaltalio;

import java.util.Calendar;
import java.util.Date;

public class LicenseQueries {
    /**
     * Decode the fields from the data, returning an initialized array of
     * {@link KeyField} objects.
     */
    public static KeyField[] parseFields(long[] k) {
        // A fresh table per call, so values from different keys never mix.
        KeyFieldTable table = new KeyFieldTable();
        table.computeValues(k);
        return table.buildFields();
    }

    /**
     * Zero means no date and maps to 0. Other values count days from a fixed base date in the
     * default time zone.
     */
    private static long daysToMillis(int days) {
        if (days == 0)
            return 0L;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2006, 0, 30);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    /**
     * Same day count as daysToMillis, but zero yields null.
     */
    private static Date daysToDate(int days) {
        if (days == 0)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2006, 0, 30);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Compute a hash of the combined user/organization name.
     */
    public static int combinedHash(String user, String org) {
        // Lowercasing uses the default locale. String.hashCode is fully specified, so equal names
        // give the same value on every JVM.
        String combinedName = user.toLowerCase() + ";" + org.toLowerCase();
        return combinedName.hashCode();
    }

    /**
     * Determine whether the key has the version 1 format.
     */
    public static boolean isValidKey(LicenseKey key) {
        // A null key is an argument error, not merely an invalid key.
        if (key == null)
            throw new IllegalArgumentException("key cannot be null");
        return key.getVersion() == 1;
    }

    /**
     * Determine whether the key is a trial key.
     */
    public static boolean isTrial(LicenseKey key) {
        // Each query below throws IllegalArgumentException unless the key has the version-1
        // format.
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        // A one-bit field, so any value other than 1 means not a trial.
        return key.getFieldValue("isTrial") == 1;
    }

    /**
     * Provide the expiration date for the key.
     */
    public static long getExpirationMillis(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return daysToMillis(key.getFieldValue("expirationDays"));
    }

    /**
     * Provide the expiration date for the key.
     */
    public static Date getExpirationDate(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return daysToDate(key.getFieldValue("expirationDays"));
    }

    /**
     * Provide the maintenance expiration date for the key.
     */
    public static long getMaintenanceExpirationMillis(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return daysToMillis(key.getFieldValue("maintenanceExpirationDays"));
    }

    /**
     * Provide the maintenance expiration date for the key.
     */
    public static Date getMaintenanceExpirationDate(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return daysToDate(key.getFieldValue("maintenanceExpirationDays"));
    }

    /**
     * Provide the product id
     */
    public static int getProductId(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return key.getFieldValue("productId");
    }

    /**
     * Provide the user name and organization hash
     */
    public static int getUserChecksum(LicenseKey key) {
        if (!isValidKey(key))
            throw new IllegalArgumentException();
        return key.getFieldValue("userChecksum");
    }
}
