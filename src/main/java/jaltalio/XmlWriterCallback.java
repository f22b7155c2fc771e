/*
 * Callback that writes a document to an open XMLStreamWriter.
 */
package jaltalio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public interface XmlWriterCallback
{
  void accept(XMLStreamWriter reader) throws XMLStreamException;
}
