package jaltalio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Uses a second thread to read stuff from an InputStream.
 * Use this to capture output from a Runtime.Process, for example.
 */
public abstract class LineReader implements Runnable {
	
	private BufferedReader reader;
	
	private IOException error;
	
	public LineReader(InputStream stream) {
		this.reader = new BufferedReader(new InputStreamReader(stream));
	}
	
	/**
	 * Reads until end of stream; an IOException ends the loop and is stored in error instead of
	 * being thrown, so lines read before it have already been processed.
	 */
	@Override
	public void run() {
		try {
			String line = reader.readLine();
			while(line != null) {
				processLine(line);
				line = reader.readLine();
			}
		} catch(IOException ioe) {
			error = ioe;
		}
	}
	
	/**
	 * Called on the thread running run, once per line with the line terminator removed.
	 */
	abstract protected void processLine(String line);
	
}
