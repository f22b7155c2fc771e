package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/** to help with reading and writing xml files */
public class XmlFileIO
{
  /**
   * Read XML from the given file.
   * Note that the charset used to read the file will be UTF-8.
   * @param inputFactory factory to create the reader
   * @param file the file to read
   * @param callback logic for reading the stream
   * @return the object returned by the callback
   * @throws XMLStreamException
   */
  public static Object readXml(XMLInputFactory inputFactory,
      File file, XmlReaderCallback callback)
      throws XMLStreamException
  {
    return readXml(inputFactory, file, StandardCharsets.UTF_8, callback);
  }

  /**
   * Read XML from the given file.
   * @param inputFactory factory to create the reader
   * @param file the file to read
   * @param charset to use to read
   * @param reader logic for reading the stream
   * @return the object returned by the reader
   * @throws XMLStreamException
   */
  public static Object readXml(XMLInputFactory inputFactory,
      File file, Charset charset, XmlReaderCallback reader)
      throws XMLStreamException
  {
    XMLStreamReader in = null;
    // The stream reader is closed in finally, after the file reader has already been closed by the
    // try-with-resources.
    try (Reader fileIn = new InputStreamReader(new FileInputStream(file), charset))
    {
      in = inputFactory.createXMLStreamReader(fileIn);
      // The callback must read everything it needs before returning, since both readers are closed
      // afterwards.
      return reader.apply(in);
    }
    catch (IOException e)
    {
      // I/O errors, including a missing file, are wrapped as XMLStreamException.
      throw new XMLStreamException(e);
    }
    finally
    {
      if (in != null)
        in.close();
    }
  }

  /**
   * Write XML to the given file.
   * Note that the charset used to write the file will be UTF-8.
   * @param outputFactory factory to create the writer
   * @param file the file to write
   * @param writer logic for writing the stream
   * @throws XMLStreamException
   */
  public static void writeXml(XMLOutputFactory outputFactory,
      File file, XmlWriterCallback writer)
      throws XMLStreamException
  {
    writeXml(outputFactory, file, StandardCharsets.UTF_8, writer);
  }

  /**
   * Write XML to the given file.
   * @param outputFactory factory to create the writer
   * @param file the file to write
   * @param charset the charset used to write the file
   * @param writer logic for writing the stream
   * @throws XMLStreamException
   */
  public static void writeXml(XMLOutputFactory outputFactory,
      File file, Charset charset, XmlWriterCallback writer)
      throws XMLStreamException
  {
    XMLStreamWriter out = null;
    try (Writer fileOut = new OutputStreamWriter(new FileOutputStream(file), charset))
    {
      // The XML writer is flushed before the file writer is closed, and closed in finally.
      out = outputFactory.createXMLStreamWriter(fileOut);
      writer.accept(out);
      out.flush();
    }
    catch (IOException e)
    {
      throw new XMLStreamException(e);
    }
    finally
    {
      try
      {
        // Errors while closing are dropped here so they cannot hide an earlier failure.
        if (out != null)
          out.close();
      }
      catch (XMLStreamException e)
      {
        // failures while closing are ignored
      }
    }
  }
}
