/*
 * Section for system defaults. Its children are checked once at construction, and later additions
 * are refused.
 */
package jaltalio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemDefaults extends DefaultsSection {
    private static final Logger LOG = LoggerFactory.getLogger(SystemDefaults.class);

    public SystemDefaults(ParsedSection el) {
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
        return "SystemDefaults";
    }

    @Override
    public String getKey() {
        return "SystemDefaults";
    }

    @Override
    public String getSectionName() {
        return "SystemDefaults";
    }
}
