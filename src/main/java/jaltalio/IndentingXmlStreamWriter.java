/*
 * Wraps a StAX XMLStreamWriter to pretty-print its output. Before every start, empty and end tag
 * it writes the newline string and the current indentation as character data; every other call
 * goes straight to the delegate. currentIndent holds one indent unit per open element. Start tags
 * grow it after writing, and end tags shrink it before writing, so each closing tag lines up with
 * its opening tag. Example with indent "  ": start a, start b, end, end gives "\n<a>\n  <b>\n
 * </b>\n</a>".
 */
package jaltalio;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class IndentingXmlStreamWriter implements XMLStreamWriter {
    private final XMLStreamWriter delegate;
    private final String newline;
    private final String indent;
    /**
     * Depth tracker whose length is the indent length times the number of open elements.
     */
    private StringBuilder currentIndent = new StringBuilder();

    public IndentingXmlStreamWriter(XMLStreamWriter streamWriter, String newline, String indent) {
        this.delegate = streamWriter;
        this.newline = newline;
        this.indent = indent;
    }

    @Override
    public void writeStartElement(String localName) throws XMLStreamException {
        // The newline and indent go before the tag, never after it, so attributes written next
        // still attach to this start tag.
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeStartElement(localName);
        // Grows only after the tag is written, so the tag itself sits at its parent's depth.
        currentIndent.append(indent);
    }

    /**
     * The namespace-qualified forms repeat the same four steps, so a change to the layout has to
     * be made in all three start methods.
     */
    @Override
    public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeStartElement(namespaceURI, localName);
        currentIndent.append(indent);
    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeStartElement(prefix, localName, namespaceURI);
        currentIndent.append(indent);
    }

    /**
     * Empty elements are indented like start tags but leave currentIndent alone, since they open
     * no level.
     */
    @Override
    public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeEmptyElement(namespaceURI, localName);
    }

    @Override
    public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeEmptyElement(prefix, localName, namespaceURI);
    }

    @Override
    public void writeEmptyElement(String localName) throws XMLStreamException {
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeEmptyElement(localName);
    }

    @Override
    public void writeEndElement() throws XMLStreamException {
        // Shrinks before writing so the close tag matches its start tag. An end with no matching
        // start would make the length negative, and setLength then throws.
        currentIndent.setLength(currentIndent.length() - indent.length());
        delegate.writeCharacters(this.newline);
        delegate.writeCharacters(currentIndent.toString());
        delegate.writeEndElement();
    }

    @Override
    public void writeEndDocument() throws XMLStreamException {
        // Resets the depth to zero and writes a final newline; any elements still open are then
        // closed by the delegate, as writeEndDocument requires, without indentation.
        currentIndent.setLength(0);
        delegate.writeCharacters(this.newline);
        delegate.writeEndDocument();
    }

    /**
     * Closing and flushing are left to the delegate; under the StAX contract close must not close
     * the underlying output stream.
     */
    @Override
    public void close() throws XMLStreamException {
        delegate.close();
    }

    @Override
    public void flush() throws XMLStreamException {
        delegate.flush();
    }

    /**
     * Attributes and namespace declarations pass through unchanged; they belong to the start tag
     * just written, which is why nothing is written between that tag and them.
     */
    @Override
    public void writeAttribute(String localName, String value) throws XMLStreamException {
        delegate.writeAttribute(localName, value);
    }

    @Override
    public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
            throws XMLStreamException {
        delegate.writeAttribute(prefix, namespaceURI, localName, value);
    }

    @Override
    public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
        delegate.writeAttribute(namespaceURI, localName, value);
    }

    @Override
    public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
        delegate.writeNamespace(prefix, namespaceURI);
    }

    @Override
    public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
        delegate.writeDefaultNamespace(namespaceURI);
    }

    /**
     * Comments, processing instructions, CDATA, DTD and entity references get no newline or
     * indent, so they follow the previous output directly.
     */
    @Override
    public void writeComment(String data) throws XMLStreamException {
        delegate.writeComment(data);
    }

    @Override
    public void writeProcessingInstruction(String target) throws XMLStreamException {
        delegate.writeProcessingInstruction(target);
    }

    @Override
    public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
        delegate.writeProcessingInstruction(target, data);
    }

    @Override
    public void writeCData(String data) throws XMLStreamException {
        delegate.writeCData(data);
    }

    @Override
    public void writeDTD(String dtd) throws XMLStreamException {
        delegate.writeDTD(dtd);
    }

    @Override
    public void writeEntityRef(String name) throws XMLStreamException {
        delegate.writeEntityRef(name);
    }

    /**
     * Start-document calls add nothing, so the XML declaration stays the first output, and the
     * root element's newline then follows it.
     */
    @Override
    public void writeStartDocument() throws XMLStreamException {
        delegate.writeStartDocument();
    }

    @Override
    public void writeStartDocument(String version) throws XMLStreamException {
        delegate.writeStartDocument(version);
    }

    @Override
    public void writeStartDocument(String encoding, String version) throws XMLStreamException {
        delegate.writeStartDocument(encoding, version);
    }

    /**
     * Text is not indented either: for a then "text" then end, the output is "<a>text\n</a>", so
     * the newline and indent before the end tag become part of the element's text.
     */
    @Override
    public void writeCharacters(String text) throws XMLStreamException {
        delegate.writeCharacters(text);
    }

    @Override
    public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
        delegate.writeCharacters(text, start, len);
    }

    /**
     * Prefix, namespace-context and property queries are answered by the delegate, since the
     * wrapper keeps no namespace state of its own.
     */
    @Override
    public String getPrefix(String uri) throws XMLStreamException {
        return delegate.getPrefix(uri);
    }

    @Override
    public void setPrefix(String prefix, String uri) throws XMLStreamException {
        delegate.setPrefix(prefix, uri);
    }

    @Override
    public void setDefaultNamespace(String uri) throws XMLStreamException {
        delegate.setDefaultNamespace(uri);
    }

    @Override
    public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
        delegate.setNamespaceContext(context);
    }

    @Override
    public NamespaceContext getNamespaceContext() {
        return delegate.getNamespaceContext();
    }

    @Override
    public Object getProperty(String name) {
        return delegate.getProperty(name);
    }
}
