package jaltalio;

import java.nio.charset.Charset;

/**
 * The character sets of the left and right model: MATLAB reads and writes each side's names in
 * its model's encoding.
 */
public class CharsetPair {
	private final Charset leftCharset;
	private final Charset rightCharset;

	/**
	 * Neither charset is checked; each is stored as given.
	 */
	public CharsetPair(Charset leftCharset, Charset rightCharset) {
		this.leftCharset = leftCharset;
		this.rightCharset = rightCharset;
	}

	public Charset getLeftCharset() {
		return leftCharset;
	}

	public Charset getRightCharset() {
		return rightCharset;
	}
}
