package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * A macro invocation: name nodes plus a list of argument node lists.
 */
class CallNode implements Node
{
  List name; // This should be a list of text nodes and calls...
  List arguments = new ArrayList();

  public CallNode()
  {
  }

  public void setName(List name)
  {
    this.name = name;
  }

  public void addArgument(List nodes)
  {
    arguments.add(nodes);
  }
}
