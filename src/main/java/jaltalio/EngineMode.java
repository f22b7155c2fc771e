/*
 * MatlabProgId writes DEDICATED as an added .Single and leaves SHARED unmarked.
 */
package jaltalio;

public enum EngineMode {
		DEDICATED, 
		SHARED
	}
