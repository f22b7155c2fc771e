/*
 * Broadcasts user messages to a process-wide set of Listener objects. Listeners are kept in
 * registration order without duplicates, and each report call invokes the matching callback on
 * every registered listener in that order, ignoring their boolean results. A message can also be
 * built with create and dispatched later with show, which picks the callback from its severity.
 * toHtml wraps plain text in an HTML fragment.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Class for presenting information/error/warning messages to the user.
 *
 */
public final class UserMessage
{
  /**
   * Shared static state; a listener that registers or unregisters during a broadcast can make the
   * iterator throw ConcurrentModificationException.
   */
  private static final LinkedHashSet listeners = new LinkedHashSet();

  /**
   * Returns false when an equal listener is already registered, leaving the order unchanged.
   */
  public static boolean addListener(Listener listener)
  {
    return listeners.add(listener);
  }

  public static boolean removeListener(Object listener)
  {
    return listeners.remove(listener);
  }

  /**
   * Returns a snapshot, so editing the list does not change registration.
   */
  public static List getListeners()
  {
    return new ArrayList(listeners);
  }

  /**
   * The shorter overloads fill in null for missing text and true for modal.
   */
  public static void reportError()
  {
    reportError(null, null, null, true);
  }

  public static void reportError(String message)
  {
    reportError(message, null, null, true);
  }

  public static void reportError(String message, String title)
  {
    reportError(message, title, null, true);
  }

  public static void reportError(String message, String title, String details)
  {
    reportError(message, title, details, true);
  }

  public static void reportError(String message, String title, String details, boolean modal)
  {
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      Listener listener = (Listener) it.next();
      listener.onError(message, title, details, modal);
    }
  }

  public static void reportWarning(String message)
  {
    reportWarning(message, null, null);
  }

  public static void reportWarning(String message, String title)
  {
    reportWarning(message, title, null);
  }

  public static void reportWarning(String message, String title, String details)
  {
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      Listener listener = (Listener) it.next();
      listener.onWarning(message, title, details);
    }
  }

  public static void reportInfo(String message)
  {
    reportInfo(message, null, null);
  }

  public static void reportInfo(String message, String title)
  {
    reportInfo(message, title, null);
  }

  public static void reportInfo(String message, String title, String details)
  {
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      Listener listener = (Listener) it.next();
      listener.onInfo(message, title, details);
    }
  }

  /**
   * Defaults match the report overloads: details null, modal true.
   */
  public static UserMessage create(Severity severity, String message)
  {
    return create(severity, message, null, null, true);
  }

  public static UserMessage create(Severity severity, String message, String title)
  {
    return create(severity, message, title, null, true);
  }

  public static UserMessage create(Severity severity,
                                  String message,
                                  String title,
                                  String details,
                                  boolean modal)
  {
    UserMessage instance = new UserMessage();
    instance.severity = severity;
    instance.message = message;
    instance.title = title;
    instance.details = details;
    instance.modal = modal;
    return instance;
  }

  public static void show(UserMessage msg)
  {
    if (msg == null)
      throw new NullPointerException("can't show null user message");
    // A null severity is shown as information, which matches the default of the severity field.
    switch (msg.severity == null ? Severity.INFO : msg.severity)
    {
      case ERROR:
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
          Listener listener = (Listener) it.next();
          listener.onError(msg.message, msg.title, msg.details, msg.modal);
        }
        break;
      case WARNING:
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
          Listener listener = (Listener) it.next();
          listener.onWarning(msg.message, msg.title, msg.details);
        }
        break;
      case INFO:
        for (Iterator it = listeners.iterator(); it.hasNext();)
        {
          Listener listener = (Listener) it.next();
          listener.onInfo(msg.message, msg.title, msg.details);
        }
        break;
    }
  }

  public static String toHtml(String text)
  {
    return toHtml(text, 400);
  }

  /**
   * The width becomes the div attribute, each newline becomes a line break, and the text is
   * inserted without escaping. For example, a, newline, b with width 400 gives <html><div
   * width="400"><p>a<br />b</p></div></html>. Null text throws NullPointerException.
   */
  public static String toHtml(String text, int width)
  {
    StringBuilder result = new StringBuilder();
    result.append("<html><div width=\"");
    result.append(width);
    result.append("\"><p>");
    String s = text.replaceAll("\\n", "<br />");
    result.append(s);
    result.append("</p></div></html>");
    return result.toString();
  }

  public Severity severity = null;
  public String message = null;
  public String title = null;
  public String details = null;
  /**
   * Modal defaults to true, the same value that create's shorter overloads pass.
   */
  public boolean modal = true;
}
