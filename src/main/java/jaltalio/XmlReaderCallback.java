/*
 * Callback that reads from an open XMLStreamReader and returns a result.
 */
package jaltalio;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public interface XmlReaderCallback
{
  Object apply(XMLStreamReader xmlStreamReader) throws XMLStreamException;
}
