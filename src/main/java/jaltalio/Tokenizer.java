/*
 * Scans macro text into tokens in one pass. Braces and commas become one-character tokens, and any
 * other run of characters becomes a String token. A quote starts either a doubled-quote
 * SingleQuote token or a QuotedString that keeps both quotes. tokenStart marks where the current
 * token began, and addToken cuts the input from there to pos. For example, a{'b'} gives String a,
 * LBRACE, QuotedString 'b', RBRACE.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

class Tokenizer
{
  private final String input;
  private List tokens = new ArrayList();
  private int tokenStart = 0, pos = 0;

  private Tokenizer(String input)
  {
    this.input = input;
  }

  public static List tokenize(String input) throws MacroParseException
  {
    Tokenizer tokenizer = new Tokenizer(input);
    tokenizer.scanAll();
    return tokenizer.tokens;
  }

  private boolean atEnd()
  {
    return pos >= input.length();
  }

  private int peek(int delta)
  {
    int index = pos + delta;
    // The -1 returned off the end matches no special character, so a lone trailing quote falls
    // through to the unterminated-quote error.
    return (index < 0 || index >= input.length()) ? -1 : input.charAt(index);
  }

  private void scanAll() throws MacroParseException
  {
    while (!atEnd())
    {
      int ch = peek(0);
      if (ch == '\'')
        scanQuoted();
      else if (ch == '{')
      {
        advance();
        addToken(TokenType.LBRACE);
      }
      else if (ch == '}')
      {
        advance();
        addToken(TokenType.RBRACE);
      }
      else if (ch == ',')
      {
        advance();
        addToken(TokenType.COMMA);
      }
      else
        scanPlain();
    }
  }

  private void scanQuoted() throws MacroParseException
  {
    advance();
    if (peek(0) == '\'')
    {
      advance();
      addToken(TokenType.SingleQuote);
    }
    else
    {
      while (!atEnd() && peek(0) != '\'')
        advance();
      if (atEnd())
        throw new MacroParseException("Unterminated quote");
      advance();
      addToken(TokenType.QuotedString);
    }
  }

  private void addToken(TokenType type)
  {
    tokens.add(new Token(type, input.substring(tokenStart, pos), tokenStart, pos));
    tokenStart = pos;
  }

  private void advance()
  {
    ++pos;
  }

  private void scanPlain()
  {
    while (!atEnd())
    {
      // Advancing before testing consumes at least one character, so scanAll always makes
      // progress.
      advance();
      int ch = peek(0);
      if (atEnd() || ch == '\'' || ch == '{' || ch == '}' || ch == ',')
        break;
    }
    addToken(TokenType.String);
  }
}
