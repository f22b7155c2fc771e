/*
 * Keeps macro names and argument arrays on parallel stacks that are pushed and popped together, so
 * each top belongs to the innermost macro being expanded.
 */
package jaltalio;

import java.util.Stack;

class MacroStack
{
  private Stack argStack = new Stack();
  private Stack nameStack = new Stack();

  public MacroStack()
  {
  }

  public boolean isExpanding(String name)
  {
    return nameStack.contains(name);
  }

  public void push(String name, String[] parameters)
  {
    nameStack.push(name);
    argStack.push(parameters);
  }

  public void pop()
  {
    argStack.pop();
    nameStack.pop();
  }

  /**
   * Only the top macro's arguments are reachable; an empty stack, a null array or an index outside
   * 0 to length-1 throws MacroException.
   */
  public String getParameter(int index) throws MacroException
  {
    if (argStack.isEmpty())
      throw new MacroException("Parameter " + index + " does not exist");
    String[] arg = (String[]) argStack.peek();
    if (arg == null || index < 0 || index >= arg.length)
      throw new MacroException("Parameter " + index + " does not exist");
    return arg[index];
  }
}
