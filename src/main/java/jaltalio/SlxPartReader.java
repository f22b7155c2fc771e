package jaltalio;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;

/**
 * Reads the XML parts of an OPC model package (.slx, or an .mdl stored as a package):
 * /simulink/blockdiagram.xml with the systems it refers to (System Ref="..." in
 * /simulink/systems/), /simulink/stateflow.xml and /simulink/bddefaults.xml. Each XML element becomes a SettingsNode; its
 * XML attributes, its P Name="..." children and, for an element with only text, the text itself
 * become attributes. Children elements only group their contents and add no section.
 */
public final class SlxPartReader {
	public static final String BLOCK_DIAGRAM = "/simulink/blockdiagram.xml";
	public static final String STATEFLOW = "/simulink/stateflow.xml";
	public static final String DEFAULTS = "/simulink/bddefaults.xml";
	private static final String SYSTEMS = "/simulink/systems/";

	private final OPCPackage pkg;
	private final AttributeFactory factory = new AttributeFactory();
	private final XMLInputFactory xmlFactory = XMLInputFactory.newInstance();

	public SlxPartReader(OPCPackage pkg) {
		this.pkg = pkg;
		// DTDs and external entities are off, so the package's XML cannot pull in content from
		// outside it.
		xmlFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xmlFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
	}

	/**
	 * Reads the named part into the root node; a missing part is an error only if required.
	 */
	public void read(String partName, SectionNode root, boolean required) throws FormatException {
		PackagePart part = findPart(partName);
		if (part == null) {
			// A missing optional part leaves root unchanged.
			if (required)
				throw new FormatException("Model package has no part " + partName);
			return;
		}
		readPart(part, root);
	}

	private PackagePart findPart(String partName) throws FormatException {
		try {
			// A part absent from the package comes back as null, which the callers check.
			return pkg.getPart(PackagingURIHelper.createPartName(partName));
		} catch (InvalidFormatException e) {
			throw new FormatException("Invalid part name " + partName, e);
		}
	}

	private void readPart(PackagePart part, SectionNode parent) throws FormatException {
		try (InputStream in = part.getInputStream()) {
			// The stream reader is closed before the input stream, since closing it does not close
			// the stream.
			XMLStreamReader xml = xmlFactory.createXMLStreamReader(in);
			try {
				readElements(xml, parent, part.getPartName().getName());
			} finally {
				xml.close();
			}
		} catch (IOException | XMLStreamException e) {
			throw new FormatException("Unable to read " + part.getPartName().getName() + ": " + e.getMessage(), e);
		}
	}

	private void readElements(XMLStreamReader xml, SectionNode root, String partName) throws XMLStreamException, FormatException {
		// open holds the nodes being built, innermost first. counters holds the next indices of
		// the enclosing nodes.
		Deque<SettingsNode> open = new ArrayDeque<SettingsNode>();
		Deque<int[]> counters = new ArrayDeque<int[]>();
		// counter[0] is the next index within the current node, shared by its attributes and its
		// children.
		int[] counter = { 0 };
		StringBuilder content = new StringBuilder();
		// At an end tag, this says whether the element held child elements or only text.
		boolean hasChildElements = false;
		boolean inRootWrapper = false;
		while (xml.hasNext()) {
			int event = xml.next();
			if (event == XMLStreamReader.START_ELEMENT) {
				String name = xml.getLocalName();
				// Outside any node, entries go into the given root.
				SectionNode current = open.isEmpty() ? root : open.peek();
				int line = xml.getLocation().getLineNumber();
				hasChildElements = true;
				// A top-level ModelInformation adds no node. Its end tag is passed over below.
				if (open.isEmpty() && name.equals("ModelInformation")) {
					inRootWrapper = true;
				} else if (name.equals("Children")) {
					// grouping only
				} else if (name.equals("P")) {
					String attrName = xml.getAttributeValue(null, "Name");
					// getElementText reads up to and including the P end tag, so a P never reaches
					// the END_ELEMENT branch.
					String value = xml.getElementText();
					current.addAttribute(createAttribute(current, attrName, value, counter[0]++, line));
				} else if (name.equals("System") && xml.getAttributeValue(null, "Ref") != null) {
					String ref = xml.getAttributeValue(null, "Ref");
					// Example: Ref "s1" reads /simulink/systems/s1.xml into the current node.
					PackagePart systemPart = findPart(SYSTEMS + ref + ".xml");
					if (systemPart == null)
						throw new FormatException("Model package has no system " + ref);
					// The system part gets its own counter starting at 0, so its nodes' indices do
					// not continue this part's count.
					readPart(systemPart, current);
					// The System element's content is skipped, so its end tag never pops a node.
					skipToEnd(xml);
				} else {
					// The node takes its index from the parent's counter. A fresh counter then
					// starts for its own attributes and children.
					SettingsNode node = new SettingsNode(current, new TokenValue(name), counter[0]++, line);
					open.push(node);
					counters.push(counter);
					counter = new int[] { 0 };
					for (int i = 0; i < xml.getAttributeCount(); i++) {
						String attrName = xml.getAttributeLocalName(i);
						// an .mdl writes the meta data of an Object as $PropName, $ObjectID, $ClassName
						if (name.equals("Object") && (attrName.equals("PropName") || attrName.equals("ObjectID") || attrName.equals("ClassName")))
							attrName = "$" + attrName;
						node.addAttribute(createAttribute(node, attrName, xml.getAttributeValue(i), counter[0]++, line));
					}
					// Text before this element belonged to the parent and is dropped here.
					content.setLength(0);
					hasChildElements = false;
				}
			} else if (event == XMLStreamReader.CHARACTERS || event == XMLStreamReader.CDATA) {
				content.append(xml.getText());
			} else if (event == XMLStreamReader.END_ELEMENT) {
				String name = xml.getLocalName();
				// Children and the ModelInformation wrapper pushed no node, so their end tags must
				// not pop one.
				if (name.equals("Children") || (inRootWrapper && open.isEmpty() && name.equals("ModelInformation")))
					continue;
				SettingsNode node = open.pop();
				// Only an element with no child elements and some non-blank text gets that text as
				// an attribute named after itself.
				if (!hasChildElements && content.toString().trim().length() > 0) {
					node.addAttribute(createAttribute(node, name, content.toString(), counter[0]++, xml.getLocation().getLineNumber()));
				}
				// Restored after the text attribute, which takes the node's own next index.
				counter = counters.pop();
				node.parse();
				content.setLength(0);
				// Marks the enclosing element as having a child, so its later text is not taken as
				// a value.
				hasChildElements = true;
			}
		}
	}

	private static void skipToEnd(XMLStreamReader xml) throws XMLStreamException {
		// Starts at depth 1 because the System start tag is already read. Stops just after its
		// matching end tag.
		for (int depth = 1; depth > 0;) {
			int event = xml.next();
			if (event == XMLStreamReader.START_ELEMENT)
				depth++;
			else if (event == XMLStreamReader.END_ELEMENT)
				depth--;
		}
	}

	/**
	 * XML text has no quotes, so the kind of value is read from the text: [..] is a list, a
	 * number or a plain word a bare token, anything else a quoted string.
	 */
	private NamedValue createAttribute(SectionNode spec, String name, String value, int index, int line) {
		ElementSource token;
		String trimmed = value.trim();
		// Runs of whitespace in a list, line breaks included, collapse to one space.
		if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
			token = factory.parseList(trimmed.replaceAll("\\s+", " "));
		} else if (trimmed.matches("-?\\d+(\\.\\d*)?([eE][-+]?\\d+)?|[A-Za-z_]\\w*") && trimmed.equals(value)) {
			token = new TokenValue(value);
		} else {
			// Backslash is escaped first, so the escapes added after it are not doubled. Example:
			// a"b becomes "a\"b".
			token = new TextValue('"' + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")
					.replace("\t", "\\t").replace("\r", "\\r") + '"');
		}
		return factory.createAttribute(spec, new TokenValue(name), token, index, line, 0);
	}
}
