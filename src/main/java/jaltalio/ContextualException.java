/*
 * Exception carrying a context string that toString shows in brackets after the class name, as in
 * "ContextualException[load]: failed". A null or empty context is left out, and so is a null
 * message.
 */
package jaltalio;

public class ContextualException extends ComExecutionException {
    private final String context;

    public ContextualException(String msg, String context) {
        super(msg);
        this.context = context;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(this.getClass().getSimpleName());
        if (this.context != null && !this.context.isEmpty()) {
            sb.append("[").append(this.context).append("]");
        }

        String message = this.getLocalizedMessage();
        if (message != null) {
            sb.append(": ").append(message);
        }

        return sb.toString();
    }
}
