package com.garravik.module.matlab.eng;

import com.garravik.module.matlab.internal.objectstream.ObjectStreamException;

/**
 * Contract for a MATLAB engine reached through native bindings. init loads those bindings, so it
 * must run before any eng* call. The byte arrays are handed to native code as they are. A null
 * singleUse fails when it is unboxed.
 */
public interface IMatlabEngine {
    
    /**
     * Initializes the MATLAB engine: loads the native library bindings from the path specified by libraryPath
     * and opens the engine.
     * 
     * @param libraryPath The directory holding MATLAB's libut, libmx and libeng libraries (.dll / .so).
     * @param singleUse If true, the engine will be opened in single use mode, otherwise in shared mode.
     * @return int 0 on success, 1 if the engine could not be opened
     */
    public Integer init(String libraryPath, final Boolean singleUse) throws ObjectStreamException;
    
    /**
     * Disposes of the MATLAB engine.
     */
    public void dispose() throws ObjectStreamException;
    
    /**
     * Creates and initializes a new MATLAB engine or (on Windows) command window.
     * The native library bindings must be loaded before this is called.
     * 
     * @param startCommand The command used to start MATLAB.
     * @param singleUse If true, the engine will be opened in single use mode.
     *                  Supported on Windows only.
     * @return long A pointer to the MATLAB engine.
     */
    public Long engOpen(byte[] startCommand, final Boolean singleUse) throws ObjectStreamException;
  
    /**
     * Closes the MATLAB engine.
     * @return int the native close result
     */
    public Integer engClose() throws ObjectStreamException;
    
    /**
     * Evaluates the MATLAB statement stored in the string expression.
     * @param stringExpression A MATLAB statement to be evaluated.
     * @return the native evaluation result
     */
    public Integer engEvalString(byte[] stringExpression) throws ObjectStreamException;
    
    /**
     * Sets up the memory that will hold any MATLAB output.
     */
    public void engOutputBuffer() throws ObjectStreamException;
    
    /**
     * Returns the buffer containing any MATLAB output.
     */
    public byte[] getOutputBuffer() throws ObjectStreamException;
}
