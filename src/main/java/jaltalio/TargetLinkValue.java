/*
 * Holds attributes parsed from a map value, a cell array of name/value pairs, or "name=value;"
 * text, stored by name. Any "date" attribute is turned into a DateValue when its text is numeric.
 * Equality and hashing use the entries.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TargetLinkValue extends AbstractValue implements MapLookup {
    private final Map entries;
    private static final Logger LOG;
    private static final Pattern SEMICOLON;
    private static final Pattern EQUALS;

    /**
     * The entries are the MapValue's own NamedValue objects, not copies; see toAttributeMap.
     */
    public static TargetLinkValue fromMap(MapValue mapValue) {
        return new TargetLinkValue(mapValue.getRaw(), toAttributeMap(mapValue));
    }

    public static TargetLinkValue fromCellArray(CallValue cellArray) throws FormatException {
        return new TargetLinkValue(cellArray.getRaw(), toAttributeMap(cellArray));
    }

    /**
     * Text is split on ';', empty segments are skipped, and each segment must split on '=' into
     * exactly two parts. Names are trimmed but values are not, and a repeated name keeps its last
     * value.
     */
    public static TargetLinkValue parse(String text) {
        Map attributes = new HashMap();
        StringBuilder unparseable = new StringBuilder();
        String segments[] = SEMICOLON.split(text);
        int segmentCount = segments.length;
        for (int i = 0; i < segmentCount; i++) {
            String entry = segments[i];
            if (entry.isEmpty())
                continue;
            // split drops trailing empty strings, so "x=" yields one part and counts as
            // unparseable, as does "c=2=3" with three parts.
            String parts[] = EQUALS.split(entry);
            if (parts.length == 2) {
                String name = parts[0].trim();
                attributes.put(name, new IndexedNamedValue(name, new SimpleValue(parts[1]), Constants.INVALID_INDEX));
                continue;
            }
            LOG.warn((new StringBuilder()).append("Unable to parse TargetLink attribute: ").append(entry).toString());
            unparseable.append(entry).append(';');
        }

        if (unparseable.length() > 0) {
            LOG.warn((new StringBuilder()).append("One or more TargetLink attributes could not be parsed from: ").append(text).toString());
            // All failed segments are kept under "(unknown)", each followed by ';'. For example,
            // "a=1;b;c=2=3" gives a="1" and (unknown)="b;c=2=3;".
            attributes.put("(unknown)", new IndexedNamedValue("(unknown)", new SimpleValue(unparseable.toString()), Constants.INVALID_INDEX));
        }
        return new TargetLinkValue(text, attributes);
    }

    private TargetLinkValue(String source, Map attributes) {
        super(source);
        entries = attributes;
    }

    @Override
    public NamedValue get(String name) {
        return (NamedValue) entries.get(name);
    }

    @Override
    public Set getKeys() {
        return entries.keySet();
    }

    private static Map toAttributeMap(MapValue mapValue) {
        Map result = new HashMap();
        NamedValue v;
        // The put sits in the loop's update clause, after v has been set in the body.
        for (Iterator it = mapValue.getKeys().iterator(); it.hasNext(); result.put(v.getName(), v)) {
            String key = (String) it.next();
            // The same NamedValue held by the MapValue is passed to normalizeDate, which calls
            // setValue on it.
            NamedValue source = mapValue.get(key);
            v = normalizeDate(source);
        }

        return result;
    }

    private static Map toAttributeMap(CallValue cellArray) throws FormatException {
        Map result = new HashMap();
        // Elements alternate name and value, so an odd count is rejected before any pair is read.
        if (cellArray.size() % 2 != 0)
            throw new FormatException("cell array must have an even number of elements");
        int i = 0;
        do {
            if (i >= cellArray.size())
                break;
            AbstractValue fieldValue = cellArray.get(i);
            AbstractValue value = cellArray.get(i + 1);
            // Every name element must be a StringValue; its content, without quotes, becomes the
            // attribute name.
            if (!(fieldValue instanceof StringValue))
                throw new FormatException("field is not a string");
            String fieldName = ((StringValue) fieldValue).getText();
            // Nested cell arrays become TargetLinkValues; if one is malformed, the exception is
            // dropped and the CallValue is kept as it is.
            if (value instanceof CallValue)
                try {
                    value = fromCellArray((CallValue) value);
                } catch (FormatException e) {
                }
            NamedValue normalizedValue = normalizeDate(new IndexedNamedValue(fieldName, value, Constants.INVALID_INDEX));
            result.put(normalizedValue.getName(), normalizedValue);
            i += 2;
        } while (true);
        return result;
    }

    private static NamedValue normalizeDate(NamedValue source) {
        // Only an attribute named exactly "date" is converted, and only if its raw text parses as
        // a number.
        if (source.getName().equals("date"))
            source.setValue(DateValue.toDateIfNumeric(source.getValue()));
        return source;
    }

    @Override
    public String asString() {
        return getRaw();
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !getClass().equals(o.getClass()))
            return false;
        else
            return entries.equals(((TargetLinkValue) o).entries);
    }

    static {
        LOG = LoggerFactory.getLogger(TargetLinkValue.class);
        SEMICOLON = Pattern.compile(";");
        EQUALS = Pattern.compile("=");
    }
}
