/*
 * Callback that decides each warning by returning a boolean; ACCEPT_ALL returns true for every
 * one.
 */
package jaltalio;

public interface WarningHandler {
    WarningHandler ACCEPT_ALL = (id, message, warning) -> {
        return true;
    };

    boolean handleWarning(String id, String message, MatlabWarning warning);
}
