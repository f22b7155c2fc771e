package jaltalio;

import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.Interner;

/**
 * Creates attributes from parsed (token-level) values.
 */
public final class AttributeFactory {

	private static final Logger LOGGER = LoggerFactory.getLogger(AttributeFactory.class);
	private static final Interner CACHE = new Interner();

	/**
	 * @param spec         - the scope path information for this parameter.
	 * @param nameValue    - the parameter name
	 * @param value        - the parameter value
	 * @param patternIndex - the ignore pattern index
	 * @param lineNum      - the parameter line number
	 * @param tabID        - the parameter id
	 * @return a parameter object
	 */
	@SuppressWarnings({ "nls", "boxing" })
	public NamedValue createAttribute(SectionNode spec, ElementSource nameValue, ElementSource value,
			int patternIndex, int lineNum, int tabID) {
		AbstractValue v;
		// in case of value has 0 length this avoids exceptions..
		final String[] tt = spec.getNames();
		String d = nameValue.getPath();
		// For RTIBlockParameters, replaces the number after ''blkh'' with a placeholder, so
		// differing values compare as equal.
		if (d.equals("RTIBlockParameters") && value instanceof TextValue) {
			String text = ((TextValue) value).getName();
			if (text.indexOf("''blkh''") != -1) {
				text = text.replaceAll("''blkh'',\\d++\\.\\d++", "''blkh'',[value omitted]");
				value = new TextValue(text);
			}
		}

		if (value instanceof ValueList) {
			// [1 2 3] and "[1 2 3]"
			v = parseNumbers((ValueList) value, d);
		} else if (value instanceof TextValue) {
			String text = value.getPath();
			// The last scope name is used as context; it is null when the spec has no names.
			String ctx = tt.length == 0 ? null : tt[tt.length - 1]; // context
			if (text.length() != 0 && text.charAt(0) == '['
					&& (d.equals("Points") || d.equals("Labels"))) {
				v = parseNumbers(parseList(text), d); // [1 2 3]
			} else if ("truthTable".equals(ctx) && d.equals("predicateArray")) {
				v = new TruthTable((TextValue) value, ArrayKind.CONDITION);
			} else if ("truthTable".equals(ctx) && d.equals("actionArray")) {
				v = new TruthTable((TextValue) value, ArrayKind.ACTION);
			} else {
				// "foo"
				v = new QuotedString((TextValue) value);
			}
		} else if (value instanceof TokenValue) {
			String s = value.getPath(); // foo bar, on, off
			if (s.isEmpty()) {
				v = new SimpleValue(s);
			} else {
				char chr1 = s.charAt(0);
				// A leading digit, '-' or '.' means a number is tried; on failure the text is kept
				// as a SimpleValue.
				if (chr1 == '-' || chr1 >= '0' && chr1 <= '9' || chr1 == '.') {
					// 3 3.4 -0.112
					try {
						Number x = Numbers.parseNumber(s);
						v = new NumericValue(x);
					} catch (NumberFormatException nfe) { // unparsable
						v = new SimpleValue(s);
					}
				} else {
					// on, off, foo
					v = new SimpleValue(s);
				}
			}
		} else { // fallback v
			LOGGER.error(ParseMessages.format(lineNum, tabID, "Unknown attribute value token: '" + value.getName() + "'"));
			v = new SimpleValue(value.getName());
		}

		// PortSpecificationStruct replaces whatever value was built above with a parser over its
		// normalized string.
		if ("PortSpecificationStruct".equals(d)) {
			String s = MatDecoder.decodeStructToText(v.asString());
			v = new TruthTableParser(s);
		}

		// Interning makes equal values share a single instance.
		v = (AbstractValue) CACHE.intern(v);
		return new IndexedNamedValue(d, v, patternIndex);
	}

	// Parses [1 2 3 4]
	@SuppressWarnings("boxing")
	public ValueList parseList(String s) {
		// Drops the leading '[' in all cases, and the trailing ']' only when one is there.
		// Splitting on single spaces keeps empty items where spaces repeat.
		boolean lastBracket = s.charAt(s.length() - 1) == ']'; 
		String[] data = s.substring(1, s.length() - (lastBracket ? 1 : 0)).split(" ");
		return new ValueList(data);
	}

	// [1 2 3 4]
	@SuppressWarnings({ "nls", "boxing" })
	public AbstractValue parseNumbers(ValueList list, String d) {
		List items = list.getItems();
		try {
			if (d.equals("Points") || d.equals("Labels")) { // points contains tuples
				// Items form pairs like "3," "4;" giving (3,4). An odd count or a pair without a
				// comma can overflow the array or pair a value with x=0.
				PathDelta[] points = new PathDelta[items.size() / 2]; // array of tuples, two numbers each
				int t = 0;
				int x = 0;
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					String s = (String) iterator.next();
					if (s.endsWith(",")) {
						x = Integer.parseInt(s.substring(0, s.length() - 1));
					} else {
						if (s.endsWith(";")) { // strip trailing row separator
							s = s.substring(0, s.length() - 1);
						}
						int y = Integer.parseInt(s);
						points[t++] = new PathDelta(x, y);
						x = 0;
					}
				}
				return new PointsValue(points);
			} else { // simple numeric arrays
				Number[] arr = new Number[items.size()];
				int t = 0;
				for (Iterator iterator = items.iterator(); iterator.hasNext();) {
					String s = (String) iterator.next();
					if (s.endsWith(",")) {
						s = s.substring(0, s.length() - 1);
					}
					arr[t++] = Numbers.parseNumber(s);
				}

				// A leading comma-terminated item, or an empty list, means integers; otherwise the
				// values are taken as doubles.
				if (items.isEmpty() || ((String) items.get(0)).endsWith(",")) {
					// [1, 1, 0, 0] -- list of ints
					// [] -- empty list treated as int array
					return new IntArrayValue(arr);
				}
				// [-72.8046872126941 195.464000700147 25 20] -- list of doubles
				return new DoubleArrayValue(arr);
			}
		} catch (NumberFormatException nfe) { // unparsable
			return new SimpleValue(list.getPath());
		}
	}
}
