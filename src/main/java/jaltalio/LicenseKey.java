/*
 * Parses version 1 keys, returning null rather than throwing for malformed text, a checksum
 * mismatch or any other version. The four base-36 groups are packed into two longs and decrypted;
 * extractBits then peels off a 16-bit checksum, a 4-bit version, the named fields from
 * LicenseQueries.parseFields, and finally the leftover bits in 32-bit chunks. Field values are
 * copied into a name-keyed map for getFieldValue, and rawKey is recorded only after a successful
 * parse.
 */
package jaltalio;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class LicenseKey {
    // placeholder key material
    private static final Key masterKey = new SecretKeySpec(new byte[24], "DESede");

    // placeholder key material
    private static final Key secondaryKey = new SecretKeySpec(new byte[24], "DESede");

    private static int remainingBits(KeyField[] fields) {
        // 108 is 128 bits minus the 16-bit checksum and the 4-bit version; with the six 96-bit
        // table fields, 12 bits remain.
        int result = 108, i = 0, imax = fields.length;
        for (; i < imax; i++)
            result -= fields[i].bits;
        return result;
    }

    private final int version;
    private final int totalBits;
    private final int[] fieldBits;
    private final KeyField[] fields;
    private final Map fieldValues = new HashMap();
    private String rawKey = null;
    private String label = null;

    private LicenseKey(int aVersion, KeyField[] someFields, int aTotalBits, int[] someFieldBits) {
        version = aVersion;
        fields = someFields;
        totalBits = aTotalBits;
        fieldBits = someFieldBits;
        int i = 0, imax = fields.length;
        for (; i < imax; i++)
            fieldValues.put(fields[i].name, new Integer(fields[i].value));
    }

    public int getFieldValue(String fieldName) {
        // An unknown field name unboxes null and throws a NullPointerException.
        return ((Integer) fieldValues.get(fieldName)).intValue();
    }

    public int getVersion() {
        return version;
    }

    public static LicenseKey parse(String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // rawKey is set only when decoding succeeded.
        LicenseKey result = decodeKey(masterKey, key);
        if (result != null)
            result.rawKey = key;
        return result;
    }

    private static LicenseKey decodeKey(Key decryptKey, String key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        int version;
        long[] b;
        key = key.trim();
        // Each search starts just after the previous hyphen; if any of the first three hyphens is
        // missing, the key is rejected below.
        int i0 = key.indexOf('-'), i1 = key.indexOf('-', i0 + 1), i2 = key
                .indexOf('-', i1 + 1);
        if (i0 == -1 || i1 == -1 || i2 == -1)
            return null;
        String s0 = key.substring(0, i0), s1 = key.substring(i0 + 1, i1), s2 = key.substring(i1 + 1, i2), s3 = key
                .substring(i2 + 1);
        long k0, k1, l0, l1;
        try {
            k0 = Long.parseLong(s0, 36);
            k1 = Long.parseLong(s1, 36);
            l0 = Long.parseLong(s2, 36);
            l1 = Long.parseLong(s3, 36);
        } catch (NumberFormatException nfe) {
            return null;
        }
        // Packs the groups the same way as KeyDecoder: the first group of each pair goes in the
        // high 32 bits.
        b = decrypt(decryptKey, (k0 << 32) | k1, (l0 << 32) | l1);
        // The checksum is the low 16 bits of the decrypted data and is compared with a hash of the
        // shifted remainder, whose top 16 bits are then zero.
        if (extractBits(b, 16) != computeChecksum(b[0], b[1]))
            return null;
        version = extractBits(b, 4);
        switch (version) {
        case 1: {
            KeyField[] fields = LicenseQueries.parseFields(b);
            int totalBits = remainingBits(fields);
            // Rounds totalBits up to whole 32-bit words: 12 bits need one word, and 40 bits need
            // two.
            int[] fieldBits = new int[((totalBits - 1) / 32) + 1];
            int i = fieldBits.length, bcount = totalBits;
            for (; bcount > 0;) {
                int bits = (bcount < 32) ? bcount : 32;
                // The array is filled from its last slot backwards, so the first 32 bits read land
                // at the end; for 40 bits, the final 8 bits go to index 0.
                fieldBits[--i] = extractBits(b, bits);
                bcount -= bits;
            }
            return new LicenseKey(version, fields, totalBits, fieldBits);
        }
        default:
            return null;
        }
    }

    private static int extractBits(long[] b, int bits) {
        // bits must be 1 to 32; for 32, bitMask is -1 and widens to an all-ones long, and the cast
        // to int keeps the low 32 bits.
        int result = (int) (b[1] & bitMask(bits));
        b[1] >>>= bits;
        b[1] |= (b[0] & bitMask(bits)) << (64 - bits);
        b[0] >>>= bits;
        return result;
    }

    /**
     * Same fold as KeyUtil.legacyChecksum: the top two bytes of l0 are skipped, and the digest is
     * XOR-folded into 16 bits.
     */
    private static int computeChecksum(long l0, long l1) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(toBytes(l0), 2, 6);
        md.update(toBytes(l1));
        byte[] digest = md.digest();
        int result = 0;
        for (int i = 0; i < digest.length; i++) {
            if (i % 2 == 0)
                result ^= (digest[i] & 0xFF) << 8;
            else
                result ^= digest[i] & 0xFF;
        }
        return result & 0xFFFF;
    }

    private static long[] decrypt(Key key, long l0, long l1) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] b0 = cipher.update(toBytes(l0)),
            b1 = cipher.doFinal(toBytes(l1));
        return new long[] { fromBytes(b0), fromBytes(b1) };
    }

    private static byte[] toBytes(long l) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) (l & 0xFFl);
            l >>>= 8;
        }
        return result;
    }

    private static long fromBytes(byte[] b) {
        if (b.length != 8)
            throw new IllegalArgumentException();
        long result = 0l;
        for (int i = 0; i <= 7; i++)
            result = (result << 8) | (b[i] & 0xFFl);
        return result;
    }

    private static int bitMask(int bits) {
        // For example, bitMask(16) is 0xFFFF.
        return 0xFFFFFFFF >>> (32 - bits);
    }
}
