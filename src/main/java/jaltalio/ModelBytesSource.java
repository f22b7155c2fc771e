package jaltalio;

/**
 * A model package held in memory.
 */
public class ModelBytesSource implements ModelSource {
	private final byte[] bytes;

	public ModelBytesSource(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		// Returns the stored array itself, so changes to it change this source.
		return bytes;
	}
}
