/*
 * Message severity levels; UserMessage.show maps each one to a Listener callback.
 */
package jaltalio;

public enum Severity {
  ERROR, WARNING, INFO
}
