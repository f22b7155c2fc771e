/*
 * Holds the version 1 field layout: six named fields with fixed bit widths in a fixed order, and
 * the values decoded for them. computeValues fills a value for each name in definition order from
 * the decrypted data, and buildFields then packs name, width and value into a KeyField array in
 * the same order. getValue and getFieldBits unbox map entries, so an unknown name, or a value read
 * before it is set, throws a NullPointerException.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class KeyFieldTable {
    private final List fieldNames = new ArrayList();
    private final Map fieldBits = new HashMap();
    private final Map fieldValues = new HashMap();

    protected KeyFieldTable() {
        // The widths are 24+1+7+16+16+32, which is 96 bits in all; this list order is the order in
        // which the fields are processed.
        defineField("serialNumber", 24);
        defineField("isTrial", 1);
        defineField("productId", 7);
        defineField("expirationDays", 16);
        defineField("maintenanceExpirationDays", 16);
        defineField("userChecksum", 32);
    }

    private void defineField(String name, int bits) {
        fieldNames.add(name);
        fieldBits.put(name, new Integer(bits));
    }

    public int getFieldBits(String fieldName) {
        return ((Integer) fieldBits.get(fieldName)).intValue();
    }

    public int getValue(String fieldName) {
        Integer valueInt = (Integer) fieldValues.get(fieldName);
        return valueInt.intValue();
    }

    public void setValue(String fieldName, int value) {
        fieldValues.put(fieldName, new Integer(value));
    }

    public void computeValues(long[] k) {
        // Walks the fields in the same order as they were defined.
        for (String fieldName : (List<String>) fieldNames) {
            int bits = getFieldBits(fieldName);
            setValue(fieldName, new KeyField(fieldName, bits, k).value);
        }
    }

    public KeyField[] buildFields() {
        // The array index matches the definition index, so result[0] is always serialNumber.
        KeyField[] result = new KeyField[fieldNames.size()];
        int i = 0, imax = fieldNames.size();
        for (; i < imax; i++) {
            String name = (String) fieldNames.get(i);
            int bits = getFieldBits(name);
            int value = getValue(name);
            result[i] = new KeyField(name, bits, value);
        }
        return result;
    }
}
