/*
 * Recursive descent over one cursor: parse resets pos, parseItems gathers nodes up to a closing
 * character, and parseItem dispatches on the first character, recursing for brackets and call
 * arguments. A FormatException, leftover text, or a flattened result other than exactly one node
 * all give back the whole input as a SimpleValue. pos lives in the instance, so each parse uses it
 * from start to end.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses MATLAB expression text, as stored in mask values and TargetLink data, into expression
 * nodes and evaluates them: {'a', 1} gives a CallValue, 'text' a StringValue, [..] a
 * concatenation, struct(..) a MapValue, char(..) a character. Text that is not one expression
 * evaluates to itself.
 */
public final class ValueParser {
    private final String text;
    private int pos;

    private ValueParser(String text) {
        this.text = text;
    }

    public static ValueParser forText(String text) {
        return new ValueParser(text);
    }

    public AbstractValue parse() {
        pos = 0;
        try {
            ExpressionNode[] items = parseItems((char) 0);
            // With close 0, parseItems stops before the end only at a NUL character; anything left
            // unread makes the whole input a plain value.
            if (pos < text.length())
                return new SimpleValue(text);
            ExpressionNode[] values = NodeUtils.flatten(items);
            // Example: "'text'" flattens to one quoted node and evaluates; when flattening leaves
            // some other count, the text stays as it is.
            return values.length == 1 ? values[0].evaluate() : new SimpleValue(text);
        } catch (FormatException e) {
            return new SimpleValue(text);
        }
    }

    /**
     * Reads items up to the closing bracket (not consumed), or to the end when close is 0.
     */
    private ExpressionNode[] parseItems(char close) throws FormatException {
        List<ExpressionNode> items = new ArrayList<ExpressionNode>();
        while (true) {
            boolean spaced = skipSpace();
            if (pos >= text.length()) {
                // Inside brackets, running out of text before the closer is an error, and parse
                // then falls back to the raw text.
                if (close != 0)
                    throw new FormatException("missing '" + close + "'");
                break;
            }
            char c = text.charAt(pos);
            if (c == close)
                break;
            // A closer other than the one expected, such as the ']' in "(a]", is an error.
            if (c == ')' || c == ']' || c == '}')
                throw new FormatException("unexpected '" + c + "'");
            // An apostrophe opens a string only after whitespace, at the start of a list, or after
            // a comma or semicolon. Elsewhere, as in "a'", it becomes a one-character literal.
            items.add(parseItem(c, spaced || items.isEmpty() || isSeparator(items.get(items.size() - 1))));
        }
        return items.toArray(new ExpressionNode[items.size()]);
    }

    private ExpressionNode parseItem(char c, boolean quoteAllowed) throws FormatException {
        int start = pos;
        if (c == ',') {
            pos++;
            return new CommaNode();
        }
        if (c == ';') {
            pos++;
            return new SemicolonNode();
        }
        if (c == '{' || c == '[' || c == '(') {
            pos++;
            ExpressionNode[] children = parseItems(c == '{' ? '}' : c == '[' ? ']' : ')');
            // parseItems returns with pos on the closing bracket; stepping past it makes whole
            // span both brackets. Example "{'a', 1}" gives a FunctionNode over a quoted string, a
            // comma and the literal 1.
            pos++;
            String whole = text.substring(start, pos);
            if (c == '{')
                return new FunctionNode(whole, children);
            if (c == '[')
                return new ConcatenationNode(whole, children);
            return new SingleChildNode(whole, children);
        }
        if ((c == '\'' && quoteAllowed) || c == '"') {
            pos++;
            while (pos < text.length()) {
                if (text.charAt(pos) == c) {
                    // A doubled quote character is part of the string, so 'it''s' stays one
                    // string.
                    if (pos + 1 < text.length() && text.charAt(pos + 1) == c) {
                        pos += 2;
                        continue;
                    }
                    break;
                }
                pos++;
            }
            if (pos >= text.length())
                throw new FormatException("unterminated string");
            pos++;
            return new QuotedStringNode(text.substring(start, pos));
        }
        while (pos < text.length() && !isDelimiter(text.charAt(pos)))
            pos++;
        // When the current character is a delimiter no branch above handled, the word would be
        // empty; taking that one character keeps the loop moving.
        if (pos == start)
            pos++;
        String word = text.substring(start, pos);
        // Only an identifier directly followed by '(' is a call. Example "struct('a', 1)" gives a
        // CharOrStructNode; in "3(x)" the 3 stays a literal and "(x)" becomes its own group.
        if (pos < text.length() && text.charAt(pos) == '(' && word.matches("[A-Za-z]\\w*")) {
            pos++;
            ExpressionNode[] args = parseItems(')');
            pos++;
            String whole = text.substring(start, pos);
            if (word.equals("char") || word.equals("struct"))
                return new CharOrStructNode(whole, word, args);
            return new FunctionNode(whole, args);
        }
        return new LiteralNode(word);
    }

    private boolean skipSpace() {
        boolean skipped = false;
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
            skipped = true;
        }
        return skipped;
    }

    private static boolean isDelimiter(char c) {
        // Whitespace, separators, brackets and both quote characters end a bare word.
        return Character.isWhitespace(c) || ",;{}[]()'\"".indexOf(c) >= 0;
    }

    private static boolean isSeparator(ExpressionNode node) {
        return node instanceof CommaNode || node instanceof SemicolonNode;
    }
}
