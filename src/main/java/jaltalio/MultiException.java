/*
 * Exception that gathers several causes and builds its message from them on every call. The
 * message is the base message, formatted with the cause count, followed by one line per cause
 * giving its class name and message. addCause returns this, so calls can be chained.
 */
package jaltalio;

import com.ibm.icu.text.MessageFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class MultiException extends Exception {
    private final List causes = new ArrayList();

    public MultiException() {
    }

    public MultiException addCause(Throwable cause) {
        this.causes.add(cause);
        return this;
    }

    public List getCauses() {
        return Collections.unmodifiableList(this.causes);
    }

    @Override
    public String getMessage() {
        return this.buildMessage(() -> {
            return super.getMessage();
        }, (Function<Throwable, String>) Throwable::getMessage);
    }

    @Override
    public String getLocalizedMessage() {
        return this.buildMessage(() -> {
            return super.getLocalizedMessage();
        }, (Function<Throwable, String>) Throwable::getLocalizedMessage);
    }

    /**
     * Example: a base of "{0} steps failed" with two causes gives "2 steps failed\n
     * [java.io.IOException] disk full\n  ...". With the no-argument constructor, which is the only
     * one, Throwable's base message is null and becomes empty, leaving just the cause lines.
     */
    private String buildMessage(Supplier msgFunc, Function getMessage) {
        String message = (String)msgFunc.get();
        if (message == null) {
            message = "";
        } else if (!message.isEmpty()) {
            try {
                message = MessageFormat.format(message, new Object[]{this.causes.size()});
            } catch (IllegalArgumentException e) {
                // not a valid pattern; the message is used as it is
            }
        }

        StringBuilder sb = new StringBuilder(message);
        Iterator iterator = this.causes.iterator();

        while(iterator.hasNext()) {
            Throwable cause = (Throwable)iterator.next();
            String exType = cause.getClass().getName();
            String exMessage = (String)getMessage.apply(cause);
            // A cause whose message is null appends the text "null".
            sb.append("\n  [").append(exType).append("] ").append(exMessage);
        }

        return sb.toString();
    }
}
