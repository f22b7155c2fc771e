/*
 * A span of a source string, given by start and length, with a one-character status that diffs
 * set.
 */
package jaltalio;

public class TextToken {

    private final int start;
    private final int length;
    /**
     * Holds the zero char until setStatus is called.
     */
    private char status;

    public TextToken( int start, int length ) {
        this.start = start;
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char c) {
        this.status = c;
    }

    @Override
    public String toString() {
        return "start: " + start + " length: " + length + " status: " + status;
    }
}
