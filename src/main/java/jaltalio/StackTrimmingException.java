/*
 * Checked exception that cuts its own stack trace in every constructor; the constructors given no
 * depth keep one frame.
 */
package jaltalio;

import java.util.Arrays;

public class StackTrimmingException extends Exception {

	public StackTrimmingException() {
		this(1);
	}

	public StackTrimmingException(String message, Throwable cause) {
		this(message, cause, 1);
	}

	public StackTrimmingException(String message) {
		this(message, 1);
	}

	public StackTrimmingException(int depth) {
		super();
		trimStackTrace(depth);
	}

	public StackTrimmingException(String message, Throwable cause, int extraRemoves) {
		super(message, cause);
		trimStackTrace(extraRemoves);
	}

	public StackTrimmingException(String message, int depth) {
		super(message);
		trimStackTrace(depth);
	}

	/**
	 * Keeps the first depth frames: on a five-frame trace, depth 1 keeps one and 0 keeps none,
	 * while a negative depth or one of five or more keeps all.
	 */
	public final void trimStackTrace(int depth) {
		if (depth >= 0) {
            StackTraceElement[] elements = getStackTrace();
            if (depth < elements.length) {
                setStackTrace(Arrays.copyOf(elements, depth));
            } else {
                setStackTrace(elements);
            }
		}
    }

}
