/*
 * Parse node wrapping one text-like token that MacroExpander reads.
 */
package jaltalio;

class TextNode implements Node
{
  final Token token;

  public TextNode(Token token)
  {
    this.token = token;
  }
}
