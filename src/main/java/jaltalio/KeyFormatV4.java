/*
 * Version 4 record layout: seven unsigned fields totalling 96 bits (8+8+12+10+10+24+24). The
 * period end is counted in days from a fixed base date, and KeyRecord applies the expiry and
 * maintenance offsets to that period end using the biased rule in addOffset.
 */
package jaltalio;

import java.util.Calendar;
import java.util.Date;

public class KeyFormatV4 extends KeyRecord {
    private static final Date baseDate;

    static {
        // clear() followed by set() gives midnight in the default time zone; Calendar months are
        // zero-based, so 9 is October.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2009, 9, 1);
        baseDate = cal.getTime();
    }

    KeyFormatV4() {
        super();
    }

    int getVersion() {
        return 4;
    }

    int getFieldBits(int fieldId) {
        switch (fieldId) {
        case 0:
            return 8; // Edition
        case 1:
            return 8; // LicenseType
        case 2:
            return 12; // 2009-Oct-01 period end (days)
        case 3:
            return 10;
        case 4:
            return 10;
        case 5:
            return 24;
        case 6:
            return 24;
        }
        throw new IllegalArgumentException("invalid field index");
    }

    public final Date getPeriodEnd() {
        int days = (int) fieldValues[2];
        // A stored value of zero means no period end and gives null; any other value is that many
        // days after the base date.
        return days == 0 ? null : addDays(getBaseDate(), days);
    }

    protected Date addOffset(Date baseDate, int offset) {
        // Offsets are stored with a bias of 180, so 180 means the period end itself and 170 means
        // ten days earlier; a 10-bit field covers -180 to +843 days.
        return addDays(baseDate, offset - 180);
    }

    protected Date getBaseDate() {
        return baseDate;
    }
}
