/*
 * Gathers the parts of a parsed model: a Model header, a StateflowChart body, child elements and a
 * NameResolver trailer, along with their lengths. It then walks these parts with a Visitor while
 * reporting progress. Header and body may be set in either order, and whichever is set second
 * links the header to the body as its data dictionary. totalLength adds up every length passed to
 * setHeader, setBody and addChild.
 */
package jaltalio;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

public final class NodeContext {
    private Model header;
    private StateflowChart body;
    private NameResolver trailer;
    private final ArrayList children = new ArrayList(0);
    private final Charset charset;

    private ScanFlags flags;
    private int headerLength = 0;
    private int bodyLength = 0;
    private int totalLength = 0;

    public NodeContext(Charset charset) {
        this.charset = charset;
    }

    public NameResolver getTrailer() {
        return trailer;
    }

    public StateflowChart getBody() {
        return body;
    }

    public Model getHeader() {
        return header;
    }

    public ArrayList getChildren() {
        return children;
    }

    public void writeBody(Visitor visitor,
                          ProgressReporter progressReporter) {
        // The progress total is twice the body length, matching the doubling in writeAll; a body
        // length of 50 gives a total of 100.
        progressReporter.setTotal(bodyLength * 2);
        TreeWalker.walk(body, visitor, progressReporter);
    }

    public void writeAll(Visitor visitor,
                         ProgressReporter progressReporter) {
        // Walks the header, then the children in insertion order, then the body if present. Unlike
        // the body, the header is walked without a null check.
        progressReporter.setTotal(2 * getTotalLength());
        TreeWalker.walk(header, visitor, progressReporter);
        
        final ArrayList children = this.children;
        for (Iterator iter = children.iterator(); iter.hasNext();) {
            TreeWalker.walk((Element) iter.next(), visitor, progressReporter);
        }
        if (body != null) {
            TreeWalker.walk(body, visitor, progressReporter);
        }
        progressReporter.begin();
    }

    public void setHeader(Model model, int length) {
        header = model;
        if (body != null) {
            header.setDataDictionary(body);
        }
        headerLength = length;
        // Lengths add up across calls. With a header of 10, a body of 40 and one child of 5,
        // getTotalLength returns 55 and writeAll sets a progress total of 110.
        totalLength += length;
    }

    public void setBody(StateflowChart stateflowChart, int length) {
        body = stateflowChart;
        if (header != null) {
            header.setDataDictionary(body);
        }
        bodyLength = length;
        totalLength += length;
    }

    public void setTrailer(NameResolver resolver) {
        trailer = resolver;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void addChild(Element e, int length) {
        children.add(e);
        totalLength += length;
    }

    public Charset getCharset() {
        return charset;
    }

    /**
     * Throws NullPointerException when no header has been set.
     */
    public boolean isLibrary() {
        return header.isLibrary();
    }

    public boolean isSubsystem() {
        return header.isSubsystem();
    }

    public void setFlags(ScanFlags scanFlags) {
        flags = scanFlags;
    }

    public ScanFlags getFlags() {
        return flags;
    }
}
