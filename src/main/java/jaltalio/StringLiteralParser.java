package jaltalio;

/**
 * Reads a MATLAB string literal: 'it''s' gives it's, "say ""hi""" gives say "hi".
 */
public final class StringLiteralParser {
    private StringLiteralParser() {
    }

    /**
     * @return the text of the literal, or null if the text is not one literal
     */
    public static String parse(String text) {
        // Shorter than two characters cannot hold both quotes. A null text throws.
        if (text.length() < 2)
            return null;
        char quote = text.charAt(0);
        if ((quote != '\'' && quote != '"') || text.charAt(text.length() - 1) != quote)
            return null;
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < text.length() - 1; i++) {
            char c = text.charAt(i);
            // Inside, a quote must be doubled. A single one ends the literal early, so the text is
            // not one literal.
            if (c == quote) {
                // The bound keeps the closing quote from pairing with an inner one, so 'a'' is
                // rejected.
                if (i + 1 < text.length() - 1 && text.charAt(i + 1) == quote)
                    i++;
                else
                    return null;
            }
            b.append(c);
        }
        return b.toString();
    }
}
