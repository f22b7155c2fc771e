/*
 * String literal value holding both its raw source text and its content. asString wraps the
 * content in single quotes, and equality uses only the content.
 */
package jaltalio;

public class StringValue extends AbstractValue {
    private final String value;

    /**
     * A null content is rejected with IllegalArgumentException; the raw text is not checked.
     */
    public StringValue(String rawText, String text) {
        super(rawText);
        if (text == null)
            throw new IllegalArgumentException("text cannot be null");
        value = text;
    }

    public String getText() {
        return value;
    }

    @Override
    public String asString() {
        return (new StringBuilder()).append("'").append(value).append("'").toString();
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test lets subclasses compare equal, and the raw text is ignored.
        if (o instanceof StringValue)
            return value.equals(((StringValue) o).value);
        else
            return false;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // The debug form looks like <STRING:abc>.
        return (new StringBuilder()).append("<STRING:").append(getText()).append(">").toString();
    }
}
