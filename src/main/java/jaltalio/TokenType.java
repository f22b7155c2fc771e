/*
 * Kinds of tokens Tokenizer emits; braces and commas are single characters.
 */
package jaltalio;

public enum TokenType
{
  String, LBRACE, RBRACE, SingleQuote, QuotedString, COMMA
}
