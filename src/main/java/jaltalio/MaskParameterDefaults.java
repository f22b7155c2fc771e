/*
 * Section for mask parameter defaults. Its children are checked once at construction, and adding
 * elements later is refused.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MaskParameterDefaults extends DefaultsSection {
    private static final Logger LOG = LoggerFactory.getLogger(MaskParameterDefaults.class);

    public MaskParameterDefaults(ParsedSection el) {
        super(el);
        checkAll(el.children, LOG);
    }

    @Override
    public void addElement(Element el) {
        // Elements may not be added after construction.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getTypeName() {
        return "MaskParameterDefaults";
    }

    @Override
    public String getKey() {
        return "MaskParameterDefaults";
    }

    @Override
    public String getSectionName() {
        return "MaskParameterDefaults";
    }
}
