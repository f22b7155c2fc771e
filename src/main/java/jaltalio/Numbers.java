package jaltalio;

import com.garravik.module.util.Interner;

public final class Numbers {

    /** Interns numbers whose text differs from their parsed value. */
    private static final Interner interner = new Interner();


    /**
     * Parses a number as an int if possible, otherwise as a double.<br>
     * If the parsed value does not print as the original text, the text is
     * kept together with the value.
     * @param value Numeric literal, see {@link Double#parseDouble(String)}
     * @throws NumberFormatException if the string does not contain a parsable number
     */
    public static Number parseNumber(String value) {
        double d = Double.parseDouble(value);
        Number num = null;
        
        // A narrowing cast checks for an int: e.g. 3.0 becomes Integer 3. Values outside int range
        // saturate, differ from d, and stay Double.
        int n = (int) d;
        if (n == d) {
            num = n;
        }
        else {
            // value is not an int
            num = new Double(d);
        }
        
        String s = num.toString();
        // When the text differs from the printed value, e.g. "3.50" against "3.5", the original
        // text is kept in an interned NamedNumber.
        if (s.equals(value)) {
            return num;
        }
        else {
            NamedNumber named = new NamedNumber(value, num);
            return (NamedNumber) interner.intern(named);
        }
    }


    /** Used for hex type dumps of binary attributes. */
    public static String toHexString(byte[] bytes) {
        // Output uses uppercase hex with a trailing space after each byte, e.g. {0x0A} gives "0A
        // ".
        if (bytes == null) { return null; }
        StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (byte aByte: bytes) {
            builder.append("0123456789ABCDEF".charAt((aByte & 0xF0) >> 4));
            builder.append("0123456789ABCDEF".charAt((aByte & 0x0F)));
            builder.append(" ");
        }
        return builder.toString();
    }

}
