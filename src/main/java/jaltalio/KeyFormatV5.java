/*
 * Version 5 record layout: seven unsigned fields totalling 104 bits (8+8+16+12+12+24+24). The
 * period end is counted in days from a fixed base date. Unlike version 4, a zero value still
 * yields a date, and the offsets are added to the period end without a bias.
 */
package jaltalio;

import java.util.Calendar;
import java.util.Date;

public class KeyFormatV5 extends KeyRecord {
    private static final Date baseDate;

    static {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Midnight in the default time zone, because the fields are cleared before the date is
        // set.
        cal.set(2020, Calendar.NOVEMBER, 1);
        baseDate = cal.getTime();
    }

    KeyFormatV5() {
        super();
    }

    int getVersion() {
        return 5;
    }

    int getFieldBits(int fieldId) {
        switch (fieldId) {
        case 0:
            return 8; // Edition
        case 1:
            return 8; // LicenseType
        case 2:
            return 16; // period end (days)
        case 3:
            return 12;
        case 4:
            return 12;
        case 5:
            return 24;
        case 6:
            return 24;
        }
        throw new IllegalArgumentException("invalid field index");
    }

    public final Date getPeriodEnd() {
        // The field is a 16-bit unsigned value, so zero gives the base date itself rather than
        // null.
        int days = (int) fieldValues[2];
        if (days < 0)
            return null;
        else
            return addDays(getBaseDate(), days);
    }

    protected Date addOffset(Date baseDate, int offset) {
        // The offset is added as stored, so a 12-bit field gives 0 to 4095 days; KeyRecord treats
        // zero as no date and never calls this for it.
        return addDays(baseDate, offset);
    }

    protected Date getBaseDate() {
        return baseDate;
    }
}
