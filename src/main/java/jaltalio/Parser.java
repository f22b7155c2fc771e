/*
 * Recursive-descent parser that turns Tokenizer output into a list of nodes. Text tokens become
 * TextNodes, and each brace group becomes a CallNode whose name is the tokens up to the first
 * comma or closing brace, with one argument list per later comma. Groups nest because
 * parseSequence calls parseGroup, which calls back into it. For example, a{m,x} yields text a,
 * then a call named m with argument x.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

class Parser
{
  private List tokens;
  private int pos = 0;

  private Parser()
  {
  }

  public static List parse(String input) throws MacroParseException
  {
    if (input == null)
      throw new IllegalArgumentException();
    Parser parser = new Parser();
    parser.tokens = Tokenizer.tokenize(input);
    // Top-level mode treats commas as text and rejects a stray closing brace.
    return parser.parseSequence(false);
  }

  private Token peek(int delta)
  {
    int index = pos + delta;
    // Returns null off either end, so callers check atEnd before using the token.
    return (index < 0 || index >= tokens.size()) ? null : (Token) tokens.get(index);
  }

  private void advance()
  {
    ++pos;
  }

  private boolean atEnd()
  {
    return pos >= tokens.size();
  }

  private List parseSequence(boolean argument) throws MacroParseException
  {
    // call: '\{' sequence descriptorList '\}'
    // argument: ',' sequence
    List strings = new ArrayList();
    // atom: STRING | SINGLEQUOTE | QUOTED
    Token token = peek(0);
    // A sequence ends at end of input or, in argument mode, at a comma or closing brace left
    // unconsumed for parseGroup to consume.
    while (!atEnd())
    {
      switch (token.type)
      {
        case COMMA:
          if (argument)
            return strings;
          // outside of a call a comma is plain text
          // fall through
        case String:
        case SingleQuote:
        case QuotedString:
          advance();
          strings.add(new TextNode(token));
          break;
        case LBRACE:
          strings.add(parseGroup());
          break;
        case RBRACE:
          if (argument)
            return strings;
          // fall through
        default:
          throw new MacroParseException("Unexpected token at "
              + peek(0).getStart() + ": " + peek(0).value);
      }
      token = peek(0);
    }
    return strings;
  }

  private CallNode parseGroup() throws MacroParseException
  {
    // call: '\{' sequence descriptorList '\}'
    CallNode result = new CallNode();
    expect(TokenType.LBRACE);
    result.setName(parseArguments());
    while (!atEnd() && peek(0).type == TokenType.COMMA)
      result.addArgument(parseArgument());
    // Input that ends inside a group, such as {m, fails here with an end-of-input message.
    expect(TokenType.RBRACE);
    return result;
  }

  private List parseArguments() throws MacroParseException
  {
    return parseSequence(true);
  }

  private List parseArgument() throws MacroParseException
  {
    expect(TokenType.COMMA);
    return parseSequence(true);
  }

  private void expect(TokenType type) throws MacroParseException
  {
    if (atEnd() || peek(0).type != type)
    {
      String message = "Expected " + type;
      if (atEnd())
        message = message + " end of input";
      else
        message = message + " at character " + peek(0).getEnd();
      throw new MacroParseException(message);
    }
    advance();
  }


}
