package jaltalio;

/**
 * How a model is opened in Simulink: the open mode of the compare settings and the merge side
 * the model stands for.
 */
public final class OpenOptions {

	/** Whether the differences of the comparison are highlighted in the opened model. */
	public enum Mode {
		OPEN, HILITE
	}

	/**
	 * Both fields are final and have no setters, so an instance never changes after create.
	 */
	private final Mode mode;
	private final MergeSide side;

	private OpenOptions(Mode mode, MergeSide side) {
		this.mode = mode;
		this.side = side;
	}

	/**
	 * No checks are made, so mode or side may be null.
	 */
	public static OpenOptions create(Mode mode, MergeSide side) {
		return new OpenOptions(mode, side);
	}

	public Mode getMode() {
		return mode;
	}

	public MergeSide getSide() {
		return side;
	}
}
