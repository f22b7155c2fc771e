/*
 * Turns a key string into typed field values. splitKeyParts parses four base-36 groups into two
 * 64-bit halves, decryptBlocks decrypts both halves in place with Triple DES, and readBits then
 * consumes bits from the low end of that 128-bit value. Each read shifts the pair right, so the
 * order of reads fixes the layout: a 16-bit checksum, then a 4-bit version, then the fields the
 * layout defines. Cipher, padding and reflection errors are rethrown as KeyException through
 * KeyUtil.wrapError.
 */
package jaltalio;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class KeyDecoder {
    // placeholder key material
    private static final Key masterKey = new SecretKeySpec(new byte[24], "DESede");

    /**
     * Returns only the version nibble; the checksum is skipped, not verified.
     */
    public static final int readVersion(String key) throws KeyException {
        return decodeVersion(key);
    }

    /**
     * layoutClass must be a KeyLayout subclass with an accessible no-argument constructor; any
     * other class fails with a ClassCastException or a wrapped KeyException.
     */
    public static final KeyLayout decodeLayout(Class layoutClass, String key) throws KeyException {
        return buildLayout(layoutClass, key);
    }

    /**
     * Returns the low `bits` of parts[1] and shifts the whole 128-bit pair right by that many
     * bits. Example: with bits 4 and a low nibble of 0xB, the unsigned result is 11; signed, the
     * shift left by 60 and arithmetic shift right by 60 sign-extend it to -5.
     */
    private static final long readBits(long[] parts, int bits, boolean signed) {
        if (bits > 64)
            throw new IllegalArgumentException("value must be 64 or fewer bits long");
        long result = parts[1] & KeyUtil.maskOfBits(bits);
        if (signed) {
            int shift = 64 - bits;
            result <<= shift;
            result >>= shift;
        }
        parts[1] >>>= bits;
        // The low bits of parts[0] move into the high bits that parts[1] just vacated; the higher
        // bits of parts[0] fall off the top of the shift, so no mask is needed.
        parts[1] |= (parts[0]) << (64 - bits);
        parts[0] >>>= bits;
        return result;
    }

    private static final void decryptBlocks(long[] parts, Key key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // ECB with no padding treats each 8-byte half as one block; update decrypts the first half
        // and doFinal the second, and each must return exactly 8 bytes for fromBytes.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] b0 = cipher.update(KeyUtil.toBytes(parts[0])), b1 = cipher.doFinal(KeyUtil
                .toBytes(parts[1]));
        parts[0] = KeyUtil.fromBytes(b0);
        parts[1] = KeyUtil.fromBytes(b1);
    }

    private static final long[] splitKeyParts(String key) {
        // Surrounding whitespace is trimmed, and anything other than exactly four groups returns
        // null. A group that is not valid base 36, or is empty, also returns null.
        String[] parts = key.trim().split("\\-");
        if (parts.length != 4)
            return null;
        long k0, k1, l0, l1;
        try {
            k0 = Long.parseLong(parts[0], 36);
            k1 = Long.parseLong(parts[1], 36);
            l0 = Long.parseLong(parts[2], 36);
            l1 = Long.parseLong(parts[3], 36);
        } catch (NumberFormatException nfe) {
            return null;
        }
        // Each pair of groups forms one half, the first group in the high 32 bits. Example:
        // "1-2-3-4" gives {0x100000002, 0x300000004}.
        return new long[] { (k0 << 32) | k1, (l0 << 32) | l1 };
    }

    private static final int decodeVersion(String key) throws KeyException {
        try {
            // Null is reported as a KeyException rather than as a NullPointerException from trim.
            if (key == null)
                throw new KeyException("not a valid key");
            long[] parts = splitKeyParts(key);
            if (parts == null)
                throw new KeyException("not a valid key: " + key);
            decryptBlocks(parts, masterKey);
            // skip checksum value
            readBits(parts, 16, false);
            // The version is the 4 bits that follow the checksum, so it is 0 to 15.
            return (int) readBits(parts, 4, false);
        } catch (InvalidKeyException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (NoSuchAlgorithmException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (NoSuchPaddingException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (IllegalBlockSizeException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (BadPaddingException ex) {
            throw KeyUtil.wrapError(ex);
        }
    }

    private static final KeyLayout buildLayout(Class layoutClass, String key) throws KeyException {
        try {
            // The layout is instantiated before the key is parsed, so a class that cannot be
            // instantiated fails even for a well-formed key.
            KeyLayout result = (KeyLayout) layoutClass.newInstance();
            long[] parts = splitKeyParts(key);
            if (parts == null)
                throw new KeyException("not a valid key: " + key);
            decryptBlocks(parts, masterKey);
            // In the legacy scheme, the 16 checksum bits are read off first, and the checksum is
            // computed over the shifted remainder.
            if (result.usesChecksum()) {
                int checksum = (int) readBits(parts, 16, false);
                if (KeyUtil.legacyChecksum(parts) != checksum)
                    throw new KeyException("checksum does not match");
            } else {
                int checksum = (int) (parts[1] & 0xFFFFL);
                // XOR with its own value zeroes the low 16 bits, so the hash covers the data with
                // the checksum slot cleared; the bits are consumed only after the check.
                parts[1] ^= checksum;
                if (KeyUtil.checksum(parts, 16) != checksum)
                    throw new KeyException("checksum does not match");
                // consume checksum value
                readBits(parts, 16, false);
            }
            // The KeyVersionException subtype lets callers tell a version mismatch apart from a
            // malformed key or a bad checksum.
            if (result.getVersion() != ((int) readBits(parts, 4, false)))
                throw new KeyVersionException("key version does not match");
            int fieldId;
            // Fields are read in index order, and each consumes getFieldBits(fieldId) bits, so the
            // field widths together must fit in the 108 bits left after the checksum and version.
            for (fieldId = 0; fieldId < result.getFieldCount(); fieldId++) {
                result.setField(fieldId, readBits(parts, result.getFieldBits(fieldId), result
                        .isSigned(fieldId)));
            }
            return result;
        } catch (InvalidKeyException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (NoSuchAlgorithmException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (NoSuchPaddingException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (IllegalBlockSizeException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (BadPaddingException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (InstantiationException ex) {
            throw KeyUtil.wrapError(ex);
        } catch (IllegalAccessException ex) {
            throw KeyUtil.wrapError(ex);
        }
    }
}
