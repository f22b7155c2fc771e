/*
 * Helpers shared by the decoders: bit masks, big-endian long and byte conversion, two 16-bit MD5
 * checksums and a 24-bit name hash. checksum and hashName feed the salt into the digest before the
 * data, while legacyChecksum hashes the data alone. The byte order used here must match the order
 * the decoders use when they unpack values.
 */
package jaltalio;

import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class KeyUtil {
    // placeholder salt
    private static final byte[] salt = new byte[255];

    static final long maskOfBits(int bits) {
        // Low-bit mask; for example, maskOfBits(5) is 0x1F.
        return 0xFFFFFFFFFFFFFFFFl >>> (64 - bits);
    }

    /**
     * Compute a checksum for the given data.
     */
    static final int checksum(long[] data, int bits) throws NoSuchAlgorithmException {
        if (bits != 16)
            throw new IllegalArgumentException("method only supports 16-bit checksum calculation");

        // ByteBuffer defaults to big-endian, so putting the longs through the LongBuffer view
        // writes 8 big-endian bytes per long into the wrapped array.
        ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[data.length * 8]);
        LongBuffer longBuffer = byteBuffer.asLongBuffer();
        longBuffer.put(data);
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(salt);
        md.update(byteBuffer.array());
        byte[] digest = md.digest();
        int result = 0;
        // Folds the 16-byte MD5 digest into 16 bits by XOR-ing its eight big-endian 16-bit words.
        for (int i = 0; i < (digest.length - 1); i += 2) {
            result ^= ((digest[i] & 0xFF) << 8) | (digest[i + 1] & 0xFF);
        }
        return result & 0xFFFF;
    }

    /**
     * Compute a 16-bit checksum.
     */
    static final int legacyChecksum(long[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Bytes 2 to 7 are the low 48 bits of data[0]; the top 16 bits are left out, and after the
        // 16-bit checksum is read off they are zero anyway.
        md.update(toBytes(data[0]), 2, 6);
        md.update(toBytes(data[1]));
        byte[] digest = md.digest();
        int result = 0;
        // Even-index bytes fold into the high byte and odd-index bytes into the low byte, which
        // gives the same result as the word fold in checksum.
        for (int i = 0; i < digest.length; i++) {
            if (i % 2 == 0)
                result ^= (digest[i] & 0xFF) << 8;
            else
                result ^= digest[i] & 0xFF;
        }
        return result & 0xFFFF;
    }

    static final KeyException wrapError(Exception cause) {
        // Only the simple class name of the cause is kept in the message; the cause is not
        // attached.
        return new KeyException("Exception while encoding/decoding key: "
                + cause.getClass().getSimpleName());
    }

    /**
     * Big-endian: result[0] holds the most significant byte, so 0x0102 ends with the bytes 01 02.
     */
    static final byte[] toBytes(long l) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) (l & 0xFFl);
            l >>>= 8;
        }
        return result;
    }

    /**
     * Inverse of toBytes; any array whose length is not 8 is rejected.
     */
    static final long fromBytes(byte[] b) {
        if (b.length != 8)
            throw new IllegalArgumentException();
        long result = 0l;
        for (int i = 0; i <= 7; i++)
            result = (result << 8) | (b[i] & 0xFFl);
        return result;
    }

    /**
     * Hash a name into a 24-bit value used to validate use of the key.
     */
    static final long hashName(String name) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(KeyUtil.salt);
        // getBytes() uses the platform default charset, so the hash of a non-ASCII name depends on
        // that charset.
        md.update(name.getBytes());
        ByteBuffer digest = ByteBuffer.wrap(md.digest());
        long result = 0, tmpResult = 0;
        int j = 0;
        // The 16 digest bytes are taken in groups of three and XOR-ed together, five groups in
        // all; the sixteenth byte never reaches result.
        while (digest.hasRemaining()) {
            tmpResult = (tmpResult << 8) | (digest.get() & 0xFF);
            if (++j < 3)
                continue;
            result ^= tmpResult;
            tmpResult = j = 0;
        }
        return result & 0xFFFFFF;
    }
}
