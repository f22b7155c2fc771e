/*
 * Reads an input stream line by line when run, passing each line in order to the subclass's
 * processLine until the end of the stream.
 */
package jaltalio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class LineStreamReader implements Runnable {

	private BufferedReader reader;
	private IOException readError;
	
	public LineStreamReader(InputStream is) {
		reader = new BufferedReader(new InputStreamReader(is));
	}

	@Override
	public void run() {
		try {
			String line = reader.readLine();
			while(line != null) {
				processLine(line);
				line = reader.readLine();
			}
		} catch (IOException ioe) {
			// A read failure ends the loop and is kept here instead of escaping run.
			readError = ioe;
		}
	}
	
	protected abstract void processLine(String line);

}
