package com.garravik.module.matlab.eng;

import java.io.File;
import java.io.IOException;

import jaltalio.Arch;
import jaltalio.NativeLibraryLoader;
import jaltalio.Platform;

/**
 * Holds a single native engine pointer that engOpen sets and every later eng* call uses. A value
 * of 0 means no engine, and init treats a 0 from engOpen as failure.
 */
public class MatlabEngine implements IMatlabEngine {

    /** The system property that holds the command the engine is opened with; none or empty: MATLAB's default. */
    public static final String START_COMMAND = "matlab.startCommand";

    private long pEngine = 0l;

    /**
     * Creates a new MATLAB engine or command window
     */
    public Long engOpen(byte[] startCommand, final Boolean singleUse) {
        // Unboxing singleUse means a null argument throws NullPointerException here.
        if (singleUse) {
            if (!Platform.isWindows()) {
                throw new RuntimeException("engOpenSingleUse is only supported on Windows.  Use engOpen instead.");
            }
            pEngine = engOpenSingleUseNATIVE(startCommand);
        } else {
            pEngine = engOpenNATIVE(startCommand);
        }
        return pEngine;
    }

    /**
     * Closes the MATLAB engine.
     */
    public Integer engClose() {
        return engCloseNATIVE(pEngine);
    }

    /**
     * Evaluates the MATLAB statement stored in the string expression.
     */
    public Integer engEvalString(byte[] stringExpression) {
        return engEvalStringNATIVE(pEngine, stringExpression);
    }

    /**
     * Sets up the memory that will hold MATLAB output.
     */
    public void engOutputBuffer() {
        engOutputBufferNATIVE(pEngine);
    }
    
    /**
     * Returns the buffer containing any MATLAB output.
     * @return byte[]
     */
    public byte[] getOutputBuffer() {
        return getOutputBufferNATIVE();
    }
    
    /**
     * Loads the native libraries via System.load(), then opens the MATLAB engine
     * and establishes its output buffer.
     *
     * @param libraryPath The directory holding MATLAB's libut, libmx and libeng libraries (.dll / .so).
     * @param singleUse If true, the engine will be opened in single use mode, otherwise in shared mode.
     * @return int 0 on success, 1 if the engine could not be opened
     */
    public Integer init(String libraryPath, final Boolean singleUse) {
        loadNativeLibraries(libraryPath);
        // initialize new Matlab engine
        if (singleUse) {
        	System.out.println("Opening engine in single use mode...");
        } else {
        	System.out.println("Opening engine in shared mode...");
        }
        // The trailing \0 terminates the command bytes for the native call. With the property
        // unset, only that terminator is sent. getBytes uses the platform default charset.
        if (this.engOpen((System.getProperty(START_COMMAND, "") + "\0").getBytes(), singleUse) == 0) {
        	System.err.println("Engine could not be opened.");
        	return 1;
        } else {
        	System.out.println("Establishing output buffer...");
        }
        // Runs only after a non-zero pointer was returned, because the buffer is set up on that
        // engine.
        this.engOutputBuffer();
        System.out.println("Engine init complete.");
        return 0;
    }

	/**
     * Closes the Matlab engine.
     */
    public void dispose()
    {
        this.engClose();
    }
    
    // NATIVE METHOD BINDINGS
    private static native long engOpenNATIVE(byte[] startCommand);
    private static native long engOpenSingleUseNATIVE(byte[] startCommand);
    private static native int engCloseNATIVE(long pEngine);
    private static native int engEvalStringNATIVE(long pEngine, byte[] stringExpression);
    private static native int engOutputBufferNATIVE(long pEngine);
    private static native byte[] getOutputBufferNATIVE();
    
    /**
     * Loads MatlabEngine DLL and supporting DLLs
     * @param libraryPath
     */
    private static void loadNativeLibraries(String libraryPath) {
    	// For example, 64-bit Linux gives "libMatlabEngine64.so" and 32-bit Windows gives
    	// "MatlabEngine32.dll". Any arch other than X86 counts as 64-bit.
    	String libPrefix = (Platform.isLinux()) ? "lib" : "";
    	String libBitness = (Platform.current().getArch() == Arch.X86) ? "32" : "64";
    	String libSuffix = (Platform.isLinux()) ? ".so" : ".dll";
    	
		// load matlab natives
		loadLib(new File(libraryPath, "libut" + libSuffix));
		loadLib(new File(libraryPath, "libmx" + libSuffix));
		loadLib(new File(libraryPath, "libeng" + libSuffix));
		
		// load the library natives
		try {
			String filePath = libPrefix + "MatlabEngine" + libBitness + libSuffix;
			// The bridge library comes from this class's resources and is extracted to a file
			// before it is loaded.
			loadLib(NativeLibraryLoader.extractLibrary(MatlabEngine.class, filePath).toFile());
		} catch (IOException e) {
			throw new RuntimeException("Unable to extract MatlabEngine native library to temp directory", e);
		}
    }

	private static void loadLib(File file) {
		// Undoes URL-style space encoding, e.g. "C:/Program%20Files/x.dll" becomes "C:/Program
		// Files/x.dll". System.load requires this absolute path.
		String filePath = file.getAbsolutePath().replace("%20", " ");
		System.out.println("Loading library '" + filePath + "'");
		System.load(filePath);
	}
}
