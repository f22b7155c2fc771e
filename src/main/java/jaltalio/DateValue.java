/*
 * Wraps a value whose raw text may be a fractional serial day count, showing it as a formatted
 * date while keeping the raw text. Equality and hashing use only the formatted form.
 */
package jaltalio;

import java.text.DateFormat;
import java.util.Calendar;

public class DateValue extends AbstractValue {
    /**
     * Medium date style with short time style (DateFormat.MEDIUM and SHORT) in the default locale;
     * it is shared by all instances.
     */
    private static final DateFormat FORMAT;
    private final String formatted;

    /**
     * Text that does not parse as a double comes back as the same value object, unchanged.
     */
    public static AbstractValue toDateIfNumeric(AbstractValue value) {
        String s = value.getRaw();
        Calendar cal = parseSerial(s);
        if (cal != null)
            return new DateValue(s, FORMAT.format(cal.getTime()));
        else
            return value;
    }

    private DateValue(String raw, String formatted) {
        super(raw);
        this.formatted = formatted;
    }

    @Override
    public String asString() {
        return formatted;
    }

    // Interprets the text as a serial day number with a fractional time of day
    private static Calendar parseSerial(String s) {
        try {
            double v = Double.parseDouble(s);
            Calendar cal = Calendar.getInstance();
            // clear() drops the current time so that only the serial number decides the result.
            cal.clear();
            // The base is day 2 of January (month 0) in year 0, and the integer part is then added
            // as days via Calendar.DATE (5).
            cal.set(0, 0, 2);
            cal.add(5, (int) v);
            // The fractional part is scaled by 86,400,000 ms per day and added as
            // Calendar.MILLISECOND (14); for example, .5 adds 12 hours.
            cal.add(14, (int) ((v - (double) ((int) v)) * 8.6399999999999999E+007D));
            return cal;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        return formatted.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return formatted.equals(((DateValue) o).formatted);
    }

    static {
        FORMAT = java.text.DateFormat.getDateTimeInstance(2, 3);
    }
}
