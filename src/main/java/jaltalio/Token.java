package jaltalio;

/**
 * One token of macro text, with its position in the input.
 */
class Token
{
  final TokenType type;
  /**
   * Holds the text exactly as passed in, and callers read this field directly.
   */
  final String value;
  private final int start;
  private final int end;

  Token(TokenType type, String text, int start, int end)
  {
    this.type = type;
    this.value = text;
    this.start = start;
    this.end = end;
  }

  int getStart()
  {
    return start;
  }

  int getEnd()
  {
    return end;
  }
}
