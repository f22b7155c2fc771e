/*
 * Moves TargetLink data found on blocks into a model entry named "TargetLink" and puts a
 * "[TargetLink]" marker where the raw data stood. Subclasses call these static helpers from their
 * element conversion. One helper handles description text between $TL$ markers. Another handles
 * mask "data" parameters, read from mask parameter values or from the older
 * MaskVariables/MaskValueString pair. A third moves plain attributes under a map entry. Parsed
 * cell-array calls and maps are turned into TargetLinkValue objects before they are added to the
 * block's model.
 */
package jaltalio;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BlockConverter extends BlockBase {

	private static final Logger log = LoggerFactory.getLogger(BlockConverter.class);

	protected static void stripTargetLinkComment(ChartObject block) {
		NamedValue description = block.getDescription();
		if (description != null) {
			String comment = description.getValue().asString();
			// Only the first pair of markers is used, and the search for the closing one starts
			// just past the opening index. Example: "a $TL$ x $TL$ b" gives from=2 and to=9, so
			// the parsed text is "x" and the description becomes "a [TargetLink] b". With a single
			// marker, to is -1 and nothing changes.
			int from = comment.indexOf("$TL$");
			if (from<0) { // No TL data
				return;
			}
			int to = comment.indexOf("$TL$", from + 1);
			if (from != -1 && to != -1) {
				String tlString = comment.substring(from + "$TL$".length(), to).trim();


				TargetLinkValue tlValue = TargetLinkValue.parse(tlString);
				block.getModel().add(new IndexedNamedValue("TargetLink", tlValue, Constants.INVALID_INDEX));

				String converted = comment.substring(0, from) + "[TargetLink]" + comment.substring(to + "$TL$".length());
				description.setValue(new SimpleValue(converted));
			}
		}
	}

	protected static void migrateMaskData(Assignment block) {
		MatlabVersion modelVersion = BlockUtil.getModelVersion(block);
		// Models at version 8.0 or later keep mask data in mask parameter entries. Older models,
		// and models whose version is null, take the MaskVariables/MaskValueString branch.
		MatlabVersion maskValueVersion = new MatlabVersion(8, 0);
		if (modelVersion != null && modelVersion.compareTo(maskValueVersion) >= 0) {
			MaskBlock mask = block.getMask();
			if (mask != null) {
				List<MaskParameter> parameters = mask.getMaskParameterValues();
				if (!parameters.isEmpty()) {
					for (MaskParameter param : parameters) {
						String name = param.findChild("Name").getValue().asString();
						if (name.equals("data")) {
							NamedValue maskValue = param.findChild("Value");
							if (maskValue != null) {
								AbstractValue value = ValueParser.forText(maskValue.getValue().asString()).parse();
								boolean migrated = false;
								if (value instanceof CallValue) {
									try {
										TargetLinkValue tl = TargetLinkValue.fromCellArray((CallValue) value);
										block.getModel().add(new IndexedNamedValue("TargetLink", tl, maskValue.getRank()));
										// A cell array that fails to parse is only logged:
										// migrated stays false, so the mask value keeps its raw
										// text.
										migrated = true;
									} catch (FormatException e) {
										log.warn("Problem parsing TL3+ value for block: " + block.getTypeName());
									}
								} else if (value instanceof MapValue) {
									TargetLinkValue tl = TargetLinkValue.fromMap((MapValue) value);
									block.getModel().add(new IndexedNamedValue("TargetLink", tl, maskValue.getRank()));
									migrated = true;
								}
								if (migrated) {
									maskValue.setValue(new SimpleValue("[TargetLink]"));
								}
							}
							// Only the first parameter named "data" is handled, and the method
							// returns after it whether or not anything was migrated.
							return;
						}
					}
				}
			}
		} else { // Old format using MaskVariables and MaskValueString
			NamedValue variablesAttr = block.getModel().find("MaskVariables");
			NamedValue valuesAttr = block.getModel().find("MaskValueString");
			if (variablesAttr != null && valuesAttr != null) {
				String[] variables = MaskStringUtils.extractNames(variablesAttr.getValue().asString());
				String[] values = MaskStringUtils.splitEscaped(valuesAttr.getValue().asString());
				// Names and values are paired by index, up to the shorter of the two arrays, so
				// any surplus names or values are ignored.
				for (int i = 0; i < Math.min(variables.length, values.length); ++i) {
					if (variables[i].equals("data")) {
						AbstractValue dataValue = ValueParser.forText(values[i]).parse();
						if (dataValue instanceof CallValue) {
							try {
								TargetLinkValue tl = TargetLinkValue.fromCellArray((CallValue) dataValue);
								block.getModel().add(new IndexedNamedValue("TargetLink", tl, Constants.INVALID_INDEX));
								
							} catch (FormatException e) {
								// Ignore broken TL data
								return;
							}
						} else if (dataValue instanceof MapValue) {
							TargetLinkValue tl = TargetLinkValue.fromMap( (MapValue) dataValue);
							block.getModel().add(new IndexedNamedValue("TargetLink", tl, Constants.INVALID_INDEX));
						} else {
							// A parsed form other than a call or a map leaves both the model and
							// the value string unchanged.
							return;
						}

						// Only segment i of the escaped value string is replaced by the marker;
						// the other values keep their text.
						String convertedValues = MaskStringUtils.replaceSegment(valuesAttr.getValue().asString(), i, "[TargetLink]");
						valuesAttr.setValue(new SimpleValue(convertedValues));
						return;
					}
				}
			}
		}
	}

	/**
	 * Looks on the element first. If the attribute is not there, it takes the first enabled
	 * element from getAllElements that carries it, removing the attribute from that node. The
	 * result is merged into the element's own TargetLink entry, and the method returns true only
	 * when something was moved.
	 */
	protected static boolean moveAttributeToTargetLink(Element element, String attrName) {
		Map<String,AbstractValue> extracted = extractAttribute(element, attrName);
		if (extracted.isEmpty()) {

			List<Element> nodes = ((Collection<Element>) element.getAllElements()).stream().filter(n -> n.isEnabled()).collect(Collectors.toList());
			for (Element node : nodes) {

				extracted = extractAttribute(node, attrName);
				if (!extracted.isEmpty()) {
					break;
				}
			}
		}
		if (!extracted.isEmpty()) {

			NamedValue component = element.getModel().find("TargetLink");
			if (component == null) {
				MapValue value = new MapValue("", extracted);
				component = new IndexedNamedValue("TargetLink", value, Constants.INVALID_INDEX);
				element.getModel().add(component);
			} else {
				// An existing TargetLink entry is cast to a MapValue, and each extracted key is
				// put into that map.
				MapValue map = (MapValue) component.getValue();
				for (String key : extracted.keySet()) {
					map.put(key, new IndexedNamedValue(key, extracted.get(key), Constants.INVALID_INDEX));
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns a map with at most one entry, keyed by attrName. Non-empty simple or quoted text is
	 * parsed, and cell arrays or maps become TargetLinkValue. An empty string is not parsed and is
	 * still moved. On FormatException the attribute stays on the element, holding the parsed
	 * value, and an empty map is returned, so callers treat it as not found.
	 */
	private static Map<String,AbstractValue> extractAttribute(Element element, String attrName) {
		Map<String,AbstractValue> extracted = new HashMap<String,AbstractValue>();
		NamedValue attr = element.getModel().find(attrName);
		if (attr!=null) {
			AbstractValue value = attr.getValue();
			if (value instanceof SimpleValue || value instanceof QuotedString) {
				if (!value.asString().isEmpty()) {
					value = ValueParser.forText(value.asString()).parse();
					attr.setValue(value);
				}
			}
			try {
				if (attr.getValue() instanceof CallValue) {
					attr.setValue(TargetLinkValue.fromCellArray((CallValue) attr.getValue()));
				} else if (attr.getValue() instanceof MapValue) {
					attr.setValue(TargetLinkValue.fromMap( (MapValue) attr.getValue()));
				}
			} catch (FormatException e) {
				log.warn("Problem parsing TL value. ", e);
				return extracted;
			}
			
			extracted.put(attrName, attr.getValue());
			element.getModel().removeByName(attrName);
		}
		return extracted;
	}
}
