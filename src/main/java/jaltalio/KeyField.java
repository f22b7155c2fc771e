package jaltalio;

/**
 * One named field of a version 1 licence key: its width in bits and its value.
 */
public class KeyField {

    public final String name;
    public final int bits;
    public final int value;

    public KeyField(String name, int bits, int value) {
        this.name = name;
        this.bits = bits;
        this.value = value;
    }

    /**
     * Takes the field's value from the low bits of the key data and shifts the data right by the
     * field's width, so the fields are read one after another.
     */
    public KeyField(String name, int bits, long[] k) {
        // k holds 128 bits, with k[0] high and k[1] low. Each field takes bits from the low end.
        // The masked value is cast to int, so only its low 32 bits are kept.
        this(name, bits, (int) (k[1] & KeyUtil.maskOfBits(bits)));
        k[1] >>>= bits;
        // The low bits of k[0] move into the top of k[1], so the 128 bits stay contiguous for the
        // next field.
        k[1] |= (k[0] & KeyUtil.maskOfBits(bits)) << (64 - bits);
        k[0] >>>= bits;
    }
}
