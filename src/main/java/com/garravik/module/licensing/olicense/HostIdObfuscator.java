/*
 * Turns a raw host identifier into a prefixed base-36 token. The UTF-8 bytes, preceded by two
 * bytes taken from the string's hash code, are zero-padded to a multiple of eight and encrypted
 * with Triple DES in ECB mode under a fixed key. The result reads ID<level>#<blocks>-<digits>,
 * with a trailing _V from the input repeated at the end. The public methods turn any exception
 * into a LicenseException.
 */
package com.garravik.module.licensing.olicense;

import java.awt.GraphicsEnvironment;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes obfuscated user-friendly host identifiers from the unobfuscated
 * platform-level equivalents.
 */
public class HostIdObfuscator {

    /**
     * Matches the ID<level>#<blocks>-<rest> form that buildPrefix and encode produce, capturing
     * the level and the block count.
     */
    static final Pattern HOST_ID_PATTERN = Pattern
        .compile("ID([0-9]+)#([0-9]+)-(.*)");

    private static final byte[] KEY_BYTES =
        new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12,
            13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24 };
    /**
     * DESede needs a 24-byte key, which KEY_BYTES supplies.
     */
    private static final Key KEY = new SecretKeySpec(KEY_BYTES, "DESede");

    /**
     * Returns the obfuscated unique identifier for this host. Equivalent to
     * obfuscate(id, 1).
     */
    public static final String obfuscate(final String id) throws LicenseException {
        return obfuscate(id, 1);
    }

    /**
     * @param level
     *            Identifier type written into the "ID" prefix
     */
    public static final String obfuscate(final String id, final int level)
        throws LicenseException {
        try {
            // Any exception from encode, including the IllegalArgumentException for null or empty
            // input, becomes a LicenseException with the original as its cause.
            return encode(id, level);
        } catch (final Exception e) {
            throw new LicenseException("Unable to generate obfuscated host ID",
                e);
        }
    }

    static String buildPrefix(final int level, final int block) {
        return "ID" + level + "#" + block + "-";
    }

    static String encode(final String incomingStr, final int idType)
        throws UnsupportedEncodingException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {

        // On a headless JVM a null or empty ID yields the fixed token _H instead of an exception;
        // otherwise such input is rejected just below.
        if ((incomingStr == null || incomingStr.length() == 0)
            && GraphicsEnvironment.isHeadless()) {
            return "_H";
        }

        if (incomingStr == null) {
            throw new IllegalArgumentException("Raw ID string must be non-null");
        }
        if (incomingStr.length() == 0) {
            throw new IllegalArgumentException("Raw ID string must be non-empty");
        }

        boolean appendV = false;
        // The _V suffix is encrypted with the rest of the string and also appended again as plain
        // text after the digits.
        if (incomingStr.endsWith("_V")) {
            appendV = true;
        }

        final byte[] incoming = incomingStr.getBytes("UTF-8");
        // The two extra bytes reserve indexes 0 and 1 for the hash signature.
        final byte[] encIn = new byte[incoming.length + 2];

        // Pad out to a multiple-of-eight string
        int encInLen = encIn.length;
        // Example: a 10-byte ID gives 12 bytes, padded by 4 to 16, that is two cipher blocks; the
        // padding bytes stay zero.
        if (encInLen % 8 != 0) {
            encInLen += 8 - encInLen % 8;
        }
        final byte[] toEncrypt = new byte[encInLen];
        System.arraycopy(incoming, 0, toEncrypt, 2, incoming.length);

        // Prepend the hash-based signature to the string
        final int hashCode = incomingStr.hashCode();
        toEncrypt[0] = (byte) (hashCode & 0xFF);
        // The masked high byte is shifted right by only 4, so this byte holds hash bits 8 to 11 in
        // its upper nibble and the cast drops bits 12 to 15.
        toEncrypt[1] = (byte) ((hashCode & 0xFF00) >> 4);

        // NoPadding requires the input length to be a multiple of the 8-byte block, which the
        // padding step guarantees.
        final Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY);

        final byte[] encrypted = cipher.doFinal(toEncrypt);
        // Signum 1 reads the ciphertext as a positive number; leading zero bytes vanish from the
        // base-36 text, so the block count in the prefix records the real length.
        final String encryptedStr =
            new BigInteger(1, encrypted).toString(36);

        // Example: level 1 with 16 encrypted bytes gives the prefix ID1#2-.
        return buildPrefix(idType, encrypted.length / 8)
            + (appendV ? encryptedStr + "_V" : encryptedStr);
    }
}
