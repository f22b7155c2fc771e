/*
 * Shared base for the seven-field record layouts, which are decoded with the legacy checksum.
 * KeyDecoder stores raw values through setField. The getters interpret them: index 0 is the
 * edition, 1 the license type, 3 and 4 day offsets from the period end, and 5 and 6 two 24-bit
 * name hashes. Subclasses supply the version, the field widths, the base date and the offset rule.
 */
package jaltalio;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public abstract class KeyRecord extends KeyLayout {
    /**
     * Decoded field values, indexed by field.
     */
    protected final long[] fieldValues = new long[7];

    public abstract Date getPeriodEnd();

    protected abstract Date getBaseDate();

    protected abstract Date addOffset(Date baseDate, int offset);

    /**
     * Convert a user name to the form used for name hashing. For some license
     * types, the name is normalized by applying a "toLowerCase" operation.
     */
    static final String normalize(String name) {
        // Locale.ENGLISH keeps the lowercasing independent of the default locale, for example of
        // the Turkish dotted and dotless i.
        return name.toLowerCase(Locale.ENGLISH);
    }

    KeyRecord() {
        super();
        Arrays.fill(fieldValues, 0l);
    }

    int getFieldCount() {
        return 7;
    }

    boolean isSigned(int i) {
        switch (i) {
        case 0: // Edition
            return false;
        case 1: // LicenseType
            return false;
        case 2:
            return false;
        case 3:
            return false;
        case 4:
            return false;
        case 5:
            return false;
        case 6:
            return false;
        }
        throw new IllegalArgumentException("invalid field index");
    }

    void setField(int i, long v) {
        // Only indices 0 to 6 are accepted, which matches getFieldCount.
        if (i < 0 || i >= fieldValues.length)
            throw new IllegalArgumentException("invalid field index");
        fieldValues[i] = v;
    }

    boolean usesChecksum() {
        return true;
    }

    public final Edition getEdition() {
        return Edition.fromCode((int) fieldValues[0]);
    }

    public final LicenseType getLicenseType() {
        return LicenseType.fromCode((int) fieldValues[1]);
    }

    public final Date getExpiryDate() {
        int days = (int) fieldValues[3];
        // Zero means no expiry and gives null; any other value is applied to the period end by the
        // subclass's addOffset.
        return days == 0 ? null : addOffset(getPeriodEnd(), days);
    }

    public final Date getMaintenanceEnd() {
        int days = (int) fieldValues[4];
        return days == 0 ? null : addOffset(getPeriodEnd(), days);
    }

    public final long getHashLow() {
        return fieldValues[5];
    }

    public final long getHashHigh() {
        return fieldValues[6];
    }

    public final boolean matchesHash(String name) throws KeyException {
        if (name == null)
            return false;

        LicenseType type = getLicenseType();
        // The name is lowercased unless the license type counts as unrestricted; a null type
        // counts as unrestricted, so the name is then hashed exactly as given.
        if (!isUnrestricted(type))
            name = normalize(name);
        try {
            // fixed delay before each check
            Thread.sleep(100l);
            long nameHash = KeyUtil.hashName(name);
            // The name matches if its 24-bit hash equals either of the two stored hashes.
            return nameHash == getHashLow() || nameHash == getHashHigh();
        } catch (NoSuchAlgorithmException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (InterruptedException ex) {
            throw KeyUtil.wrapError(ex);
        }
    }

    static boolean isUnrestricted(LicenseType type) {
        return (type == null) ? true : type.getEntityRestriction().isNodeLockable();
    }
}
