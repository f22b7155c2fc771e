/*
 * A signal line built either directly from a parsed Line section or, for one branch of a branched
 * line, from the parent line's attributes merged with the branch's. SLX sections and root branches
 * have their combined Src and Dst values split into separate block and port attributes. Plain
 * lines load their points as stored, while branch lines gather point deltas up through their
 * parents. resolveSource and resolveDestination later replace block names with the blocks found in
 * a map and create Edge objects. setHandler records the single edge that arrives at the line.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Line extends LineBlock {
    private final static Logger logger = LoggerFactory.getLogger(Line.class);
    /**
     * Holds the one edge whose target is this line, and a second such edge is rejected.
     */
    private Edge incomingLine = null;
    private PointsValue points;

    public static Line create(ParsedSection definition) {
        return new Line(definition);
    }

    public static Line createBranch(Line line, Branch branch, boolean isRootBranch) {
        return new Line(line, branch, isRootBranch);
    }

    public Line(ParsedSection definition) {
        super(definition);

        // Splitting happens before points are loaded, and it touches only the Src and Dst entries.
        if (definition.isSlx())
            splitEndpoints();

        points = loadPoints();
    }

    private PointsValue loadPoints() {
        NamedValue att = getPointsAttribute();

        // With no Points attribute the line gets an empty PointsValue instead of null.
        if (att == null)
            return new PointsValue();

        return (PointsValue) att.getValue();
    }

    public Line(Line line, Branch branch, boolean isRootBranch) {
        // The attribute list starts from the parent line's items and takes the branch's rank.
        super(new NamedValueList(line.getModel().getItems()),
                branch.getRank());

        for (NamedValue att : (Iterable<NamedValue>) branch.getModel()) {
            // The branch's Points, Labels and ZOrder are never merged. Points are rebuilt by
            // buildPoints instead.
            if (att.getName().equals("Points")
                    || att.getName().equals("Labels")
                    || att.getName().equals("ZOrder")) continue;

            // On a name clash the line's value is kept and the branch's value is dropped with a
            // warning.
            if (getModel().find(att.getName()) == null)
                getModel().add(att);
            else
                logger.warn("Ignoring repeated attribute in Line and child Branch. Attribute: " + att.getName());
        }

        if (isRootBranch)
            splitEndpoints();

        points = buildPoints(branch);
    }

    private PointsValue buildPoints(Branch branch) {
        // collectPoints returns deltas from the branch tip back to the line start, and the copy
        // below reverses them into drawing order. Example: line deltas l1,l2, parent branch a1,
        // branch b1,b2 collect as b2,b1,a1,l2,l1 and end as l1,l2,a1,b1,b2.
        List points = collectPoints(branch);

        PathDelta[] pointsArray = new PathDelta[points.size()];
        for (int i = 0; i < points.size(); i++)
            pointsArray[i] = (PathDelta) points.get(points.size() - 1 - i);

        return new PointsValue(pointsArray);
    }

    private List collectPoints(Branch branch) {
        List points = new ArrayList();

        NamedValue pointsAttr = branch.getPointsAttribute();
        if (pointsAttr != null) {
            PathDelta[] thesePoints = ((PointsValue) pointsAttr.getValue()).getDeltas();
            for (int i = thesePoints.length - 1; i >= 0; i--)
                points.add(thesePoints[i]);
        }

        Element parent = branch.getParent();
        // The walk stops at the first Line ancestor, and each Branch in between adds its own
        // deltas first.
        if (parent instanceof Line) {
            NamedValue pointsAtt = ((Line) parent).getPointsAttribute();
            if (pointsAtt != null) {
                PathDelta[] thesePoints = ((PointsValue) pointsAtt.getValue()).getDeltas();
                for (int i = thesePoints.length - 1; i >= 0; i--)
                    points.add(thesePoints[i]);
            }

            return points;
        }

        if (parent instanceof Branch) {
            points.addAll(collectPoints((Branch) parent));
            return points;
        }

        // A parent that is neither a Line nor a Branch ends the walk with an exception.
        throw new IllegalStateException("The final parent of a branch is a line not: " + parent.getSectionName());
    }

    private void splitEndpoints() {
        ArrayList<IndexedNamedValue> list = new ArrayList<IndexedNamedValue>();
        // Each Src and Dst value must contain '#'. The text before it is the block, and the text
        // after it names the port. Example: "Gain#out:1" gives SrcBlock "Gain" and numeric SrcPort
        // 1, and "Sum#in:2" gives DstBlock "Sum" and DstPort 2.
        for (NamedValue att : (Iterable<NamedValue>) attributes) {
            if (att.getName().equals("Src")) {
                String value = att.getValue().asString();
                int lastColon = value.lastIndexOf(':');
                int hash = value.indexOf('#');
                // With no colon after the '#', the whole remainder is the port. So "Sub#trigger"
                // gives the SrcPort string "trigger" rather than a number.
                if (lastColon == -1 || lastColon < hash) lastColon = value.length();
                list.add(new IndexedNamedValue("SrcBlock", new SimpleValue(value.substring(0, hash)), att.getRank()));
                if (value.substring(hash + 1, lastColon).equals("out")) {
                    String number = value.substring(lastColon + 1, value.length());
                    list.add(new IndexedNamedValue("SrcPort", new NumericValue(Numbers.parseNumber(number)), att.getRank()));
                } else {
                    String name = value.substring(hash + 1, value.length());
                    list.add(new IndexedNamedValue("SrcPort", new SimpleValue(name), att.getRank()));
                }
            } else if (att.getName().equals("Dst")) {
                String value = att.getValue().asString();
                int lastColon = value.lastIndexOf(':');
                int hash = value.indexOf('#');
                if (lastColon == -1 || lastColon < hash) lastColon = value.length();
                list.add(new IndexedNamedValue("DstBlock", new SimpleValue(value.substring(0, hash)), att.getRank()));
                if (value.substring(hash + 1, lastColon).equals("in")) {
                    String number = value.substring(lastColon + 1, value.length());
                    list.add(new IndexedNamedValue("DstPort", new NumericValue(Numbers.parseNumber(number)), att.getRank()));
                } else {
                    String name = value.substring(hash + 1, value.length());
                    list.add(new IndexedNamedValue("DstPort", new SimpleValue(name), att.getRank()));
                }
            }
        }
        // Removal happens after the loop so that iteration over attributes is not disturbed. The
        // new entries keep the rank of the value they came from.
        attributes.removeByName("Src");
        attributes.removeByName("Dst");
        attributes.addAll(list);
    }

    @Override
    public void setHandler(Edge handler) {
        // Only edges that end at this line are recorded here, and every edge is still passed to
        // the superclass.
        if (handler.isTo(this)) {
            if (this.incomingLine != null)
                throw new IllegalStateException("Line cannot have two incoming edges");
            this.incomingLine = handler;
        }
        super.setHandler(handler);
    }

    @Override
    public String getTypeName() {
        // Gives text like "Gain:1 --> Sum:2", with newlines in block names turned into spaces. A
        // side with no block attribute stays empty. A port attribute must exist whenever its block
        // attribute does.
        String src = "", dst = "";
        if (getSrcBlock() != null) {
            src = normalizeName(getSrcBlock().getValue().asString().replaceAll("\\n", " "))
                    + ":"
                    + getSrcPort().getValue().asString();
        }
        if (getDstBlockAttribute() != null) {
            dst = normalizeName(getDstBlockAttribute().getValue().asString().replaceAll("\\n", " "))
                    + ":"
                    + getDstPortAttribute().getValue().asString();
        }
        return src + " --> " + dst;
    }

    @Override
    public String getLabel() {
        NamedValue name = getNameAttribute();
        if (name != null)
            return name.getValue().asString();

        return null;
    }

    public NamedValue getSrcPort() {
        return attributes.find("SrcPort");
    }

    public NamedValue getSrcBlock() {
        return attributes.find("SrcBlock");
    }

    public Assignment getSrcBlockOwner() {
        NamedValue srcBlock = getSrcBlock();
        // Unlike getTgtBlockOwner, there is no type check, so this must follow resolveSource or
        // the cast fails.
        if (srcBlock != null)
            return (Assignment) ((ElementValue) srcBlock.getValue()).get();
        return null;
    }

    /** The block the line ends at, once resolveDestination linked it; else null. */
    public Assignment getTgtBlockOwner() {
        NamedValue dstBlock = getDstBlockAttribute();
        if (dstBlock != null && dstBlock.getValue() instanceof ElementValue)
            return (Assignment) ((ElementValue) dstBlock.getValue()).get();
        return null;
    }

    public NamedValue getNameAttribute() {
        return attributes.find("Name");
    }

    @Override
    public String getSectionName() {
        return "Line";
    }

    /**
     * The map is keyed by block name. A value that is already an ElementValue takes its name from
     * the held element's child attribute named by ssid. Any other value is used as the name
     * directly.
     */
    public void resolveSource(Map map, String ssid) {
        NamedValue srcBlock = getSrcBlock();

        if (srcBlock == null)
            return;

        String name = "";

        if (srcBlock.getValue() instanceof ElementValue) {
            name = ((ElementValue) srcBlock.getValue()).get().findChild(ssid).getValue().asString();
        } else {
            name = srcBlock.getValue().asString();
        }

        Assignment block = (Assignment) map.get(name);

        // When the block is missing, no edge is made and the value refers to no block.
        if (block != null)
            new Edge(block, this);

        srcBlock.setValue(new ElementValue(block));
    }

    /**
     * Same as resolveSource but for the destination.
     */
    public void resolveDestination(Map map, String ssid) {
        NamedValue dstBlock = getDstBlockAttribute();

        if (dstBlock == null)
            return;

        String name = "";

        if (dstBlock.getValue() instanceof ElementValue) {
            name = ((ElementValue) dstBlock.getValue()).get().findChild(ssid).getValue().asString();
        } else {
            name = dstBlock.getValue().asString();
        }

        Assignment block = (Assignment) map.get(name);
        // The edge runs from this line to the block, the reverse of the source side's
        // block-to-line edge.
        if (block != null)
            new Edge(this, block);

        dstBlock.setValue(new ElementValue(block));
    }

    public NamedValue getLineType() {
        return attributes.find("LineType");
    }

    /**
     * Points are fixed at construction, so later changes to the Points attribute are not reflected
     * here.
     */
    public PointsValue getPoints() {
        return points;
    }

}
