/*
 * Models a branch of a line. In the SLX form, its combined "Dst" attributes are rewritten into
 * separate "DstBlock" and "DstPort" attributes at construction, so later lookups through LineBlock
 * find them by those names.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Branch extends LineBlock {
    private static final Logger LOG = LoggerFactory.getLogger(Branch.class);

    /**
     * Sections carrying a "ConnectType" attribute become ArrowTransition instances; all others
     * become plain branches.
     */
    public static Branch create(ParsedSection el) {
        if (el.getAttribute("ConnectType") == null)
            return new Branch(el);
        else
            return new ArrowTransition(el);
    }

    public Branch(ParsedSection el) {
        super(el);
        // The split runs only for SLX input; other sections are expected to carry DstBlock and
        // DstPort already.
        if (el.isSlx())
            splitDstAttributes();
    }

    // Splits each "Dst" attribute into "DstBlock" and "DstPort" attributes
    private void splitDstAttributes() {
        // New attributes are gathered in a separate list so that attributes is not changed while
        // its iterator is in use.
        ArrayList dstSplit = new ArrayList();
        for (Iterator iter = attributes.iterator(); iter.hasNext(); ) {
            NamedValue v = (NamedValue) iter.next();
            if (!v.getName().equals("Dst"))
                continue;
            String dst = v.getValue().asString();
            int lastColon = dst.lastIndexOf(':');
            int hash = dst.indexOf('#');
            // With no colon, or a colon only before the '#', the whole rest of the text counts as
            // the index part.
            if (lastColon == -1 || lastColon < hash)
                lastColon = dst.length();
            // Each split attribute keeps the rank of the "Dst" it came from. For "12#in:3", hash
            // is 2 and lastColon is 5, so DstBlock becomes "12".
            dstSplit.add(new IndexedNamedValue("DstBlock", new SimpleValue(dst.substring(0, hash)), v.getRank()));
            String indexPart = dst.substring(hash + 1, lastColon);
            // Only an "in" index yields a numeric port, so "12#in:3" gives DstPort 3. Any other
            // kind keeps everything after '#' as text, so "12#enable" gives "enable".
            if (indexPart.equals("in")) {
                String portStr = dst.substring(lastColon + 1, dst.length());
                dstSplit.add(new IndexedNamedValue("DstPort", new NumericValue(Numbers.parseNumber(portStr)), v.getRank()));
            } else {
                String kindStr = dst.substring(hash + 1, dst.length());
                dstSplit.add(new IndexedNamedValue("DstPort", new SimpleValue(kindStr), v.getRank()));
            }
        }

        // The originals are removed by name and the replacements appended, so the split attributes
        // end up after all the others.
        attributes.removeByName("Dst");
        attributes.addAll(dstSplit);
    }

    @Override
    public String getTypeName() {
        // The type name is the arrow alone when no destination block is set.
        Assignment ea = getDestinationBlock();
        if (ea == null)
            return " -> ";
        else
            return " -> " + ea.getTypeName();
    }

    @Override
    public String getSectionName() {
        return "Branch";
    }
}
