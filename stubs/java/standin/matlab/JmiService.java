/*
 * Stand-in for MATLAB (not MATLAB): the JMI service a running MATLAB offers to "-jmi <port>". It
 * listens on localhost at the given port and serves IMatlabJMIService through the project's
 * StreamObjectImpl, one connection at a time, evaluating with the shared Interpreter.
 */
package standin.matlab;

import com.garravik.module.matlab.internal.connection.jmi.IMatlabJMIService;
import com.garravik.module.matlab.internal.objectstream.ObjectStream;
import com.garravik.module.matlab.internal.objectstream.StreamObjectImpl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class JmiService implements IMatlabJMIService, Runnable {

	private final Interpreter interpreter;
	private final ServerSocket serverSocket;
	private String outputBuffer = "";

	public JmiService(int port, String root) throws IOException {
		interpreter = new Interpreter(root, Interpreter.readVersion(root));
		serverSocket = new ServerSocket(port, 1, InetAddress.getByName("localhost"));
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Serves connections until the server socket is closed. */
	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				new StreamObjectImpl(new ObjectStream(socket.getOutputStream(), socket.getInputStream()), this).run();
			} catch (IOException e) {
				// closed
			}
		}
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	@Override
	public boolean isMatlabAvailable() {
		return true;
	}

	@Override
	public Integer evalString(String cmd) {
		outputBuffer = interpreter.eval(cmd);
		return 0;
	}

	@Override
	public void clearOutputBuffer() {
		outputBuffer = "";
	}

	@Override
	public String getOutputBuffer() {
		return outputBuffer;
	}

	/** args: port, MATLAB root folder. */
	public static void main(String[] args) throws IOException {
		JmiService service = new JmiService(Integer.parseInt(args[0]), args[1]);
		System.out.println("Stand-in MATLAB JMI service on localhost:" + service.getPort());
		service.run();
	}
}
