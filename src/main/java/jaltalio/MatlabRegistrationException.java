/*
 * Checked exception for a failed registration that keeps the MATLAB root involved and appends it
 * to toString.
 */
package jaltalio;

import java.nio.file.Path;

/**
 * Thrown when a MATLAB registration action fails.
 */
public class MatlabRegistrationException extends Exception {

	private final Path matlabPath;	
	
	public MatlabRegistrationException(Path m, String message, Throwable cause) {
		super(message, cause);
		matlabPath = m;
	}
	
	@Override
	public String toString() {
		// A null path gives the plain Throwable form, with no bracketed suffix.
		if(matlabPath != null) {
			StringBuilder sb = new StringBuilder(super.toString());
			sb.append(" [matlab path = ");
			sb.append(matlabPath);
			sb.append(']');
			return sb.toString();
		} else {
			return super.toString();
		}
	}
}
