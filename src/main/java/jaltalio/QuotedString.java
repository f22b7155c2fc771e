/*
 * Double-quoted string value: it keeps the escaped, quoted text as raw and the plain text as
 * value. One constructor unescapes parsed text, and the factories escape plain text. Similarity
 * and equality go by the plain text.
 */
package jaltalio;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuotedString extends AbstractValue {
    protected final String value;
    private static final Logger LOG;

    /**
     * Tabs stay literal in the quoted raw text.
     */
    public static QuotedString quote(String s) {
        return new QuotedString(s, true);
    }

    /**
     * Here tabs are written as \t in the raw text.
     */
    public static QuotedString fromRaw(String s) {
        return new QuotedString(s, false);
    }

    /**
     * The first and last characters, taken to be the quotes, are stripped before unescaping.
     */
    public QuotedString(TextValue tv) {
        super(tv.getText());
        CharacterIterator it = new StringCharacterIterator(text.substring(1, text.length() - 1));
        StringBuilder sb = new StringBuilder(text.length());
        boolean escaped = false;
        char c = it.first();
        for (; c != '\uFFFF'; c = it.next()) {
            if (escaped) {
                switch (c) {
                    case 110: // 'n'
                        sb.append('\n');
                        break;

                    case 116: // 't'
                        sb.append('\t');
                        break;

                    case 114: // 'r'
                        sb.append('\r');
                        break;

                    case 34: // '"'
                    case 92: // '\\'
                        sb.append(c);
                        break;

                    // An unknown escape such as \x is logged, and only the character after the
                    // backslash is kept.
                    default:
                        LOG.warn((new StringBuilder()).append("Unknown escape sequence \\").append(c).append(" - ignoring").toString());
                        sb.append(c);
                        break;
                }
                escaped = false;
            } else
            if (c == '\\')
                escaped = true;
            else
                sb.append(c);
        }

        // The unescaped text is interned through StringPool so that equal strings can share one
        // instance.
        value = StringPool.intern(sb.toString());
    }

    protected QuotedString(String rawValue, boolean quote) {
        // The raw text is the escaped, quoted form, and value keeps the plain input. For example,
        // a"b becomes "a\"b" as raw.
        super(escape(rawValue, quote));
        value = rawValue;
    }

    private static String escape(String s, boolean quote) {
        CharacterIterator it = new StringCharacterIterator(s);
        StringBuilder sb = new StringBuilder(s.length() + 5);
        sb.append("\"");
        // Newlines, carriage returns, quotes and backslashes are always escaped; only tab depends
        // on the quote flag.
        for (char c = it.first(); c != '\uFFFF'; c = it.next()) {
            switch (c) {
                default:
                    sb.append(c);
                    break;

                case 9: // '\t'
                    if (quote)
                        sb.append(c);
                    else
                        sb.append("\\t");
                    break;

                case 10: // '\n'
                    sb.append("\\n");
                    break;

                case 13: // '\r'
                    sb.append("\\r");
                    break;

                case 34: // '"'
                case 92: // '\\'
                    sb.append('\\');
                    sb.append(c);
                    break;
            }
        }

        sb.append("\"");
        return sb.toString();
    }

    @Override
    public String asString() {
        return value;
    }

    @Override
    public boolean isCompatible(Matchable a) {
        return a instanceof QuotedString || a instanceof SimpleValue;
    }

    /**
     * Compares the plain text with the other value's asString, so a SimpleValue with the same text
     * scores 1.
     */
    @Override
    public float similarity(Matchable a, MatchMode mode) {
        return similarity(value, ((AbstractValue) a).asString(), mode);
    }

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the unescaped text and requires the exact same class.
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return value.equals(((QuotedString) o).value);
    }

    static {
        LOG = LoggerFactory.getLogger(QuotedString.class);
    }
}
