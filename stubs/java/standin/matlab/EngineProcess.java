/*
 * Stand-in for MATLAB (not MATLAB): the MATLAB process that the stand-in libeng starts
 * (bin/glnxa64/MATLAB runs it). It reads statements from standard input, each as its byte length
 * on one line followed by the bytes, evaluates them with the shared Interpreter and answers on
 * standard output with the prompt ">> ", the output and a 0 byte. A 0 byte alone first tells
 * libeng that it is up. It ends on "exit" or at the end of its input.
 */
package standin.matlab;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class EngineProcess {

	/** args: the MATLAB root folder. */
	public static void main(String[] args) throws IOException {
		Interpreter interpreter = new Interpreter(args[0], Interpreter.readVersion(args[0]));
		DataInputStream in = new DataInputStream(System.in);
		OutputStream out = System.out;
		out.write(0);
		out.flush();
		while (true) {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != '\n') {
				if (c < 0) {
					return;
				}
				line.write(c);
			}
			byte[] statement = new byte[Integer.parseInt(line.toString(StandardCharsets.US_ASCII).trim())];
			in.readFully(statement);
			String text = new String(statement, StandardCharsets.UTF_8);
			if (text.trim().equals("exit")) {
				return;
			}
			out.write((">> " + interpreter.eval(text)).getBytes(StandardCharsets.UTF_8));
			out.write(0);
			out.flush();
		}
	}
}
