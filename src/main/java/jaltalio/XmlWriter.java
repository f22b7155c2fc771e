/*
 * Writes an XML document to a Writer through a stream of calls, with a small state machine
 * tracking whether a start tag is still open. That state decides whether to close the tag with '>'
 * before content or with '/>' when nothing followed. Open tag names sit on a stack that also sets
 * the indent depth, and the attribute names of the current start tag are kept so repeats can be
 * rejected. The first startTag2 writes the XML declaration, and the endTag2 that closes the root
 * also closes the Writer and ends the document. After that, every further write call throws.
 */
package jaltalio;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;

import com.garravik.module.util.ObjectStack;

public class XmlWriter {
    // States
    private static final int STATE_BEFORE_DOCUMENT_BEGINS = 0;
    /**
     * States 1 and 2 both mean a start tag is open and still needs '>' or '/>'; state 2 is set
     * once an attribute has been written.
     */
    private static final int STATE_TAG_IS_BEING_STARTED = 1;
    private static final int STATE_INSIDE_TAG = 2;
    /**
     * Set only after an end tag; a following end tag then writes a full closing tag.
     */
    private static final int STATE_INSIDE_OR_AFTER_TAG = 3;
    /**
     * Set after text; end tags then write a closing tag, and a new start tag writes no '>'.
     */
    private static final int STATE_CDATA_BEING_COLLECTED = 4;
    private static final int STATE_DOCUMENT_IS_COMPLETE = 5;

    private int state = STATE_BEFORE_DOCUMENT_BEGINS;
    private final Writer writer;
    /**
     * Names of the open tags, innermost on top; the stack size is the indent depth, and endTag2
     * pops the name it closes.
     */
    private ObjectStack tagStack = new ObjectStack();
    /**
     * Cleared by each startTag2, so a name may repeat across tags but not within one tag.
     */
    private HashSet attributeNames = new HashSet();

    /**
     * When false, no newlines after tags and no tab indents are written; only the declaration
     * keeps its newline.
     */
    private final boolean indent;

    public XmlWriter(Writer writer, boolean indent) {
        this.writer = writer;
        this.indent = indent;
    }

    public void startTag2(String tagName) {
        try {
            // First handle state transition
            switch (state) {
                case STATE_BEFORE_DOCUMENT_BEGINS:
                    // Only the first start tag of a document reaches this state, so the
                    // declaration is written once.
                    writeXmlDeclaration();
                    break;
                case STATE_TAG_IS_BEING_STARTED:
                case STATE_INSIDE_TAG:
                    // A child start tag first closes its parent's still-open start tag; for
                    // example, '<a' becomes '<a>' before '<b' is written.
                    writer.write(">");
                    writeNewline();
                    break;
                case STATE_INSIDE_OR_AFTER_TAG:
                    break;
                case STATE_CDATA_BEING_COLLECTED:
                    break;
                case STATE_DOCUMENT_IS_COMPLETE:
                    throw new IllegalStateException("startTag() after end of document");
                default:
                    throw new IllegalStateException("Invalid State: State = " + state);
            }

            attributeNames.clear();

            // Now write the state
            writeIndent();
            // The indent is written using the depth before the push, so the root gets no tab and
            // its child gets one. The start tag is left without '>' so that addAttribute2 can
            // still append to it.
            writer.write("<" + tagName);

            tagStack.push(tagName);
            state = STATE_TAG_IS_BEING_STARTED;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void endTag2() {
        try {
            // This is checked before the state, so an endTag2 before any start tag reports a
            // missing startTag2.
            if (tagStack.isEmpty()) {
                throw new IllegalStateException("endTag() without a matching startTag()");
            }
            // First handle state transition
            switch (state) {
                case STATE_TAG_IS_BEING_STARTED:
                case STATE_INSIDE_TAG:
                    tagStack.pop();
                    // Nothing was written inside the tag, so it becomes self-closing: start a,
                    // start b, end b, end a gives '<a>', '<b/>', '</a>'.
                    writer.write("/>");
                    writeNewline();
                    break;
                case STATE_INSIDE_OR_AFTER_TAG:
                case STATE_CDATA_BEING_COLLECTED:
                    String tagName = (String)(tagStack.pop());
                    // The indent is written after the pop, so the closing tag lines up with its
                    // start tag.
                    writeIndent();
                    writer.write("</" + tagName + ">");
                    writeNewline();
                    break;
                case STATE_DOCUMENT_IS_COMPLETE:
                    throw new IllegalStateException("endTag() after end of document");
                default:
                    throw new IllegalStateException("Invalid State: State = " + state);
            }
            state = STATE_INSIDE_OR_AFTER_TAG;

            // Finally, shut down the document if no tags open
            if (tagStack.isEmpty()) {
                // Closing the root ends the document and closes the underlying Writer, so a second
                // root tag is then rejected.
                endDocument();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void writeNewline() throws IOException {
        if (indent) {
            writer.write("\n");
        }
    }

    public void addAttribute2(String attribute, String value) {
        // First handle state transition
        switch (state) {
            case STATE_BEFORE_DOCUMENT_BEGINS:
                throw new IllegalStateException("addAttribute() before start of document");
            case STATE_TAG_IS_BEING_STARTED:
            case STATE_INSIDE_TAG:
                // Attributes are accepted only while a start tag is open; once content or an end
                // tag has closed it, the call throws IllegalStateException.
                writeAttribute(attribute, value);
                state = STATE_INSIDE_TAG;
                break;
            case STATE_CDATA_BEING_COLLECTED:
                throw new IllegalStateException("addAttribute() after CDATA");
            case STATE_DOCUMENT_IS_COMPLETE:
                throw new IllegalStateException("addAttribute() after end of document");
            default:
                throw new IllegalStateException("Invalid State: State = " + state);
        }
    }

    public void addText(String data) {
        try {
            // First handle state transition
            switch (state) {
                case STATE_BEFORE_DOCUMENT_BEGINS:
                    throw new IllegalStateException("addText before start of document");
                case STATE_TAG_IS_BEING_STARTED:
                case STATE_INSIDE_TAG:
                    // Text inside a still-open start tag first closes it with '>', then falls
                    // through to the shared write below.
                    writer.write(">");
                    writeNewline();
                    // Fall-through
                case STATE_INSIDE_OR_AFTER_TAG:
                case STATE_CDATA_BEING_COLLECTED:
                    break;
                case STATE_DOCUMENT_IS_COMPLETE:
                    throw new IllegalStateException("addText after end of document");
                default:
                    throw new IllegalStateException("Invalid State: State = " + state);
            }

            // Now write the state
            writer.write(escape(data));

            // Text is written without indent or newline, and this state makes the next endTag2
            // write a full closing tag.
            state = STATE_CDATA_BEING_COLLECTED;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void writeIndent() throws IOException {
        if (!indent) return;

        // One tab per open tag.
        int stackSize = tagStack.size();
        for (int i=0; i<stackSize; i++) {
            writer.write("\t");
        }
    }

    private String attributeString(String attribute, String value) {
        // The value is escaped but the name is not; for example, name a with value x<y gives
        // a="x&lt;y" with a leading space.
        return " " + attribute + "=\"" + escape(value) + "\"";
    }

    private void writeAttribute(String attribute, String value) {
        // Every check runs before anything is written, so a rejected attribute leaves the output
        // unchanged, and a name is recorded only after it passes.
        if (attribute == null)
            throw new IllegalArgumentException("attribute name cannot be null");
        if (value == null)
            throw new IllegalArgumentException("attribute value cannot be null");
        if (attribute.equals(""))
            throw new IllegalArgumentException("attribute name cannot be the empty string");

        if (attributeNames.contains(attribute))
            throw new IllegalArgumentException("attribute names cannot be repeated within a tag");
        else
            attributeNames.add(attribute);

        try {
            writer.write(attributeString(attribute, value));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void writeXmlDeclaration() throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    private void endDocument() throws IOException {
        // The state is set before the writer is closed, so even if close fails, later calls are
        // refused; the Writer given to the constructor cannot be written to through this object
        // again.
        state = STATE_DOCUMENT_IS_COMPLETE;
        if (tagStack.isEmpty()) {
            writer.close();
        } else {
            throw new IllegalStateException("XML is not well formed, there are still" +
                                            tagStack.size() + " unclosed tags still on the stack");
        }
    }

    public static String escape(String original) {
        // Passing null throws, because length() is called on it.
        StringBuffer output = new StringBuffer();
        for (int i=0; i<original.length(); i++) {
            char ch = original.charAt(i);
            switch (ch) {
                // The five markup characters become entities; for example, a<b&c becomes
                // a&lt;b&amp;c.
                case '<':
                    output.append("&lt;");
                    break;
                case '>':
                    output.append("&gt;");
                    break;
                case '&':
                    output.append("&amp;");
                    break;
                case '"':
                    output.append("&quot;");
                    break;
                case '\'':
                    output.append("&apos;");
                    break;
                default:
                    // A surrogate pair is checked as one code point; a lone surrogate half
                    // fails the 0xD800-0xDFFF test and becomes '?'.
                    if (Character.isHighSurrogate(ch) && i + 1 < original.length()
                            && Character.isLowSurrogate(original.charAt(i + 1))) {
                        char low = original.charAt(i + 1);
                        if (isValidXmlChar(Character.toCodePoint(ch, low))) output.append(ch).append(low);
                        else output.append('?');
                        // Skips the low half that was just copied or replaced.
                        i++;
                    } else if (isValidXmlChar(ch)) output.append(ch);
                    else output.append('?');
                    // Other disallowed characters, for example U+0001, become '?' instead of being
                    // dropped.
                    break;
            }
        }
        return output.toString();
    }

    // Whether the code point is an allowed XML character
    public static boolean isValidXmlChar(int ch) {
        // Below 0x20, only tab, line feed and carriage return pass.
        if (ch < 0x20) {
            if (ch == 0x09 || ch == 0x0A || ch == 0x0D)
                return true;
            else
                return false;
        } else if (ch <= 0xD7FF) {
            // The control range 0x7F to 0x9F is rejected, except 0x85.
            if (ch >= 0x7F && ch <= 0x9F && ch != 0x85) {
                return false;
            } else {
                return true;
            }
        } else if (ch <= 0xDFFF) {
            // Surrogate code units fail here, while escape checks a paired surrogate as its
            // combined code point.
            return false;
        } else {
            // Above 0xFFFF, the masks reject the last two code points of every plane, such as
            // 0xFFFE, 0x1FFFF and 0x10FFFE, because their low 16 bits are FFFE or FFFF. Masking
            // off the low four bits maps exactly 0xFDD0 to 0xFDDF onto 0xFDD0, so only that block
            // is rejected.
            if (ch > 0x10FFFF)
                return false;
            else if ((ch & 0xFFFE) == 0xFFFE)
                return false;
            else if ((ch & 0xFFFFF0) == 0xFDD0)
                return false;
            else
                return true;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the IOException is rethrown as is, without wrapping. The
        // method never returns, and callers write throw sneakyThrow(e) so the compiler sees that
        // branch end.
        throw (T) thrown;
    }

}
