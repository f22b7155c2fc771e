package jaltalio;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataRecordNode extends ChartElement {
	private static final Logger LOG = LoggerFactory.getLogger(DataRecordNode.class);

	public DataRecordNode(ParsedSection aReading) {
		super(aReading);
		// All children are taken here. Later calls to addElement throw, so the contents are fixed
		// after construction.
		checkAll(aReading.children, LOG);
	}

	@Override
	public void addElement(Element element) {
		throw new UnsupportedOperationException();
	}

	public boolean hasContent() {
		return hasChildren();
	}

	public Collection getElements() {
		return getChildren();
	}

	public Collection getAllElements() {
		return getChildren();
	}

	@Override
	public String getTypeName() {
		NamedValue field = getTagField();
		// When a Tag attribute exists, its value after normalizeName becomes the type name, so
		// records with different tags show as different types.
		return field == null ? "DataRecord" : normalizeName(field.getValue().asString());
	}

	@Override
	public String getKey() {
		return "DataRecord";
	}

	public NamedValue getTagField() {
		return attributes.find("Tag");
	}

	public NamedValue getDataField() {
		return attributes.find("Data");
	}

	@Override
	public String getSectionName() {
		return "DataRecord";
	}

	/**
	 * Get the value of the Tag field attached to this record.
	 *
	 * @return The value held by the Tag field, or null if no tag found.
	 */
	public String getTagValue() {
		// Returns the raw tag string; unlike getTypeName, it is not passed through normalizeName.
		NamedValue tag = getTagField();
		if (tag != null) {
			return tag.getValue().asString();
		}
		return null;
	}

	/**
	 * Get the data field attached to this record.
	 *
	 * @return The value held by the Data tag, or null if not found.
	 */
	public String getDataValue() {
		NamedValue tag = getDataField();
		if (tag != null) {
			return tag.getValue().asString();
		}
		return null;
	}
}
