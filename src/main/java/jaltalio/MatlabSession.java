/*
 * Interface to one MATLAB session: it evaluates expressions, reads and writes variables as
 * strings, sets the charset and warning handling, and reaches its connection or parent.
 */
package jaltalio;

import java.nio.charset.Charset;

public interface MatlabSession {
    EngineConnection getHandle();

    MatlabSession getParent();

    String getVariable(String var);

    String eval(String expression);

    void setVariable(String var, String value);

    void setWarningHandler(WarningHandler handler);

    Charset getCharset();

    void setCharset(Charset charset);

    void useUtf8();

    void setVisible(boolean visible);
}
