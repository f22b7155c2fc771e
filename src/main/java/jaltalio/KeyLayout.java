package jaltalio;

import java.util.Calendar;
import java.util.Date;

/**
 * Describes how the fields following checksum and version are laid out and where their decoded
 * values go.
 */
public abstract class KeyLayout {
    /**
     * Drops the time of day in the default time zone, then adds whole days with Calendar rolling
     * month and year. A base at 15:30 plus 1 gives the next day at 00:00.
     */
    static Date addDays(Date baseDate, int deltaDays) {
        Calendar baseCal = Calendar.getInstance(), d = Calendar.getInstance();
        d.setTime(baseDate);
        baseCal.clear();
        baseCal.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        baseCal.add(Calendar.DAY_OF_MONTH, deltaDays);
        return baseCal.getTime();
    }

    /**
     * Provide the key version format (0-15).
     */
    abstract int getVersion();

    /**
     * Provide the number of fields to decode.
     */
    abstract int getFieldCount();

    /**
     * Store the decoded value of the field with the given index.
     */
    abstract void setField(int fieldIndex, long value);

    /**
     * Provide the number of bits used for the field with the given index.
     */
    abstract int getFieldBits(int fieldIndex);

    /**
     * Indicate whether the field value should be sign-extended.
     * 
     * @param fieldIndex
     *            the index of the field
     * @return true if the field value is signed; false if the field value is
     *         unsigned
     */
    abstract boolean isSigned(int fieldIndex);

    /**
     * Indicate which checksum scheme the key uses.
     */
    boolean usesChecksum() {
        // false makes KeyDecoder use the salted checksum; subclasses return true for the legacy
        // scheme.
        return false;
    }
}
