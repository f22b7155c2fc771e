/*
 * Collects a model's configuration set entries and picks the active one. After storing each child
 * as a ConfigSetEntry, the constructor scans them. It keeps the ConfigSet name and attribute list
 * of the entry whose Active value equals "true", ignoring case. When no entry is active, an error
 * is logged, the name becomes empty and the set stays null.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
    Description of the set of configuration sets contained in a model.
 */
public class ConfigSetInfo extends ContainerNode {
    private final static Logger logger = LoggerFactory.getLogger(ConfigSetInfo.class);

    private final List items; // ConfigSetEntry
    /**
     * Both are set only by the constructor. activeSet stays null when no entry is marked active.
     */
    private NamedValueList activeSet;
    private String activeName;

    public ConfigSetInfo(ParsedSection element4) {
        super(element4);

        this.items = new ArrayList(element4.children.size());
        for (Iterator it = element4.children.iterator(); it.hasNext(); ) {
            addElement((Element) it.next());
        }

        // While looping through them they also save the active set reference and related name to the fields.
        for(Iterator it = items.iterator(); it.hasNext(); ) {
            // getModel gives the entry's attribute list, read here for its ConfigSet name and
            // Active flag.
            Element configset = (Element) it.next();
            NamedValueList info = configset.getModel();
            String name = info.getValueByName("ConfigSet");
            String active = info.getValueByName("Active");

            // Every entry is checked without stopping, so when several are marked active the last
            // one wins.
            if (active != null && active.equalsIgnoreCase("true")) {
                activeName = name;
                activeSet = info;
            }
        }

        // Callers get an empty name instead of null here, but getActiveSet still returns null.
        if (activeName == null) {
            logger.error("Unable to detect any active R2015a configuration set.");
            activeName = "";
        }
    }

    public String getActiveName() {
        return activeName;
    }

    public NamedValueList getActiveSet() {
        return activeSet;
    }

    @Override
    public String getSectionName() {
        return "ConfigSetInfo";
    }

    @Override
    public boolean hasContent() {
        return items.size() > 0;
    }

    @Override
    public Collection getElements() {
        return items;
    }

    @Override
    public Collection getAllElements() {
        return getElements();
    }

    @Override
    public String getTypeName() {
        return "ConfigSetInfo";
    }

    @Override
    public String getKey() {
        return "ConfigurationParameter";
    }

    @Override
    public void addElement(Element element2) {
        // Any child that is not a ConfigSetEntry makes the cast throw ClassCastException during
        // construction.
        items.add((ConfigSetEntry) element2);
    }

    @Override
    public void addFilter(PropertyLookup attributes) {
        throw new UnsupportedOperationException();
    }
}
