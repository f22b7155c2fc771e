package com.garravik.product.simmerge;

/**
 * Process exit codes.
 * <p>
 * The text form is NAME(VALUE).
 */
public enum ExitCode {
	/** Successful operation. */
	SUCCESS(0, false),

	/** Successful comparison where no differences were found. */
	SUCCESS_SAME(0, false),

	/** Successful comparison where differences were found. */
	SUCCESS_DIFFERENT(1, false),

	/** Unspecified failure. */
	FAILURE_GENERAL(100, true),

	/** License failure. */
	FAILURE_LICENSING(101, true),

	/** Failure related to the inputs. */
	FAILURE_INPUTS(102, true),

	/** Configuration failure. */
	FAILURE_CONFIGURATION(103, true),

	/** Headless environment failure. */
	FAILURE_HEADLESS(104, true);

	public final int code;
	public final boolean failure;

	private ExitCode(int code, boolean failure) {
		this.code = code;
		this.failure = failure;
	}

	@Override
	public String toString() {
		// For example, FAILURE_INPUTS is printed as "FAILURE_INPUTS(102)".
		return name() + '(' + code + ')';
	}
}
