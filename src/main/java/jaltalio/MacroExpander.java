/*
 * Expands named macros: the subclass supplies macro text, Parser turns it into nodes, and
 * expandNodes concatenates their output. A call node is either a parameter of the current macro or
 * a nested call whose name and arguments are expanded first. MacroStack records the active chain,
 * so a macro that reaches itself again, directly or through others, fails with a MacroException.
 */
package jaltalio;

import java.util.List;

public abstract class MacroExpander
{
  private MacroStack macroStack = new MacroStack();

  protected abstract String lookupMacro(String name);

  public String expand(String name, String... args)
      throws MacroException, MacroParseException
  {
    if (macroStack.isExpanding(name))
      throw new MacroException("Recursive call to "
          + name + ", bailing out....");
    try
    {
      // Pushing before lookup exposes the arguments to the body's parameter references, and the
      // finally pop keeps the stack balanced when anything throws.
      macroStack.push(name, args);
      String text = lookupMacro(name);
      if (text == null)
        throw new MacroException("No macro named: "
            + name);
      List nodes = Parser.parse(text);
      return expandNodes(nodes);
    }
    finally
    {
      macroStack.pop();
    }
  }

  private String expandNodes(List nodes)
      throws MacroException, MacroParseException
  {
    StringBuilder buffer = new StringBuilder();
    for (Node node : (List<Node>) nodes)
    {
      if (node instanceof TextNode)
      {
        TextNode textNode = (TextNode) node;
        switch (textNode.token.type)
        {
          case SingleQuote:
            buffer.append("'");
            break;
          case QuotedString:
            // Drops both the opening and closing quote, so 'ab' yields ab.
            buffer.append(textNode.token.value.substring(
                1, textNode.token.value.length() - 1));
            break;
          case String:
            buffer.append(textNode.token.value);
            break;
          case COMMA:
            buffer.append(",");
            break;
          default:
            throw new MacroException("Unexpected type of string: "
                + node);
        }
      }
      else if (node instanceof CallNode)
      {
        CallNode call = (CallNode) node;
        // The current macro's entry is on top here, since nested expand calls pop before
        // returning.
        Integer index = parseIndex(call);
        if (index != null)
          buffer.append(macroStack.getParameter(index));
        else
        {
          String name = expandNodes(call.name);
          name = name.replaceAll(" ", "");
          // Arguments are expanded before the callee is pushed, so a {1} inside an argument refers
          // to the caller's parameter.
          String[] args = new String[call.arguments.size()];
          for (int i = 0; i < call.arguments.size(); ++i)
            args[i] = expandNodes((List) call.arguments.get(i));
          String text = expand(name, args);
          buffer.append(text);
        }
      }
      else
      {
        throw new MacroException("Unhandled type of node: " + node);
      }
    }
    return buffer.toString();
  }

  /**
   * Only a single plain String token accepted by Integer.parseInt counts as an index, so { 1},
   * with its space, is instead expanded as macro name 1.
   */
  private Integer parseIndex(CallNode call)
  {
    List nodes = call.name;
    if (nodes.size() != 1)
      return null;
    if (!(nodes.get(0) instanceof TextNode))
      return null;
    TextNode node = (TextNode) nodes.get(0);
    if (node.token.type != TokenType.String)
      return null;
    String value = node.token.value;
    try
    {
      return Integer.parseInt(value);
    }
    catch (NumberFormatException ex)
    {
      return null;
    }
  }


}
