package jaltalio;

/**
 * Six public 16-byte arrays, each allocated once when the class loads and shared by every reader
 * through its static field.
 */
public class EncodedConstants {

	// 16-byte key blocks; placeholder values
	public static final byte[] BLOCK_1 = new byte[16];
	public static final byte[] BLOCK_2 = new byte[16];
	public static final byte[] BLOCK_3 = new byte[16];
	public static final byte[] BLOCK_4 = new byte[16];
	public static final byte[] BLOCK_5 = new byte[16];
	public static final byte[] BLOCK_6 = new byte[16];

}
