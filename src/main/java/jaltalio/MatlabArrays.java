/*
 * Counts a session variable's elements by evaluating numel and parsing the trimmed reply.
 */
package jaltalio;

public class MatlabArrays {
    public static int countElements(MatlabSession session, String var) {
        return Integer.parseInt(session.eval("numel(" + var + ")").trim());
    }
}
