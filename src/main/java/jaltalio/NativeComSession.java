/*
 * Runs MATLAB statements for a NativeComConnection by invoking the COM Execute method through its
 * DispatchHolder and returning the result as a string. It ends the session by invoking Quit.
 */
package jaltalio;

import com.jacob.com.Variant;

import java.nio.charset.Charset;

final class NativeComSession extends AbstractMatlabEngine {
    final NativeComConnection connection;

    NativeComSession(NativeComConnection connection) {
        this.connection = connection;
    }

    @Override
    protected String evaluateRaw(String statement, Charset charset) {
        try {
            NativeComConnection.logger.debug("[Native Com] Executing statement: " + statement);
            Variant execute = connection.dispatchHolder.invoke("Execute", statement);
            String result = execute.getString();
            NativeComConnection.logger.debug("[Native Com] Result: " + result);
            return result;
        } catch (Exception e) {
            throw new ComExecutionException("Unable to execute statement: " + statement, e);
        }
    }

    final void terminate() throws EngineException {
        try {
            NativeComConnection.logger.info("[Native Com] Terminating connection");
            connection.dispatchHolder.invoke("Quit");
        } catch (Exception e) {
            throw new EngineException("Unable to cleanly terminate the connection: ", e);
        }
    }
}
