package jaltalio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The difference record of one node of the difference tree: the element on each side (null where
 * it is missing), what changed and the changed attributes. Filters decide on it.
 */
public class FilterContext {
    private final Element left;
    private final Element right;
    private final Element base;
    private final Map attributeChanges;
    /**
     * These fields are not final, so code in this package may change them after construction.
     */
    ChangeKind kind;
    MergeStatus mergeStatus = MergeStatus.UNCHANGED;
    /** With a base: the status of the element itself, before its children are considered. */
    MergeStatus ownStatus = MergeStatus.UNCHANGED;
    Integer diffNum;

    public FilterContext(Element left, Element right, Element base, ChangeKind kind, Map attributeChanges) {
        this.left = left;
        this.right = right;
        this.base = base;
        this.kind = kind;
        // The map is kept as given, not copied.
        this.attributeChanges = attributeChanges;
    }

    /**
     * The element the node stands for: the left one, else the right one, else the base one.
     */
    public Element getElement() {
        return left != null ? left : right != null ? right : base;
    }

    public Element getLeftElement() {
        return left;
    }

    public Element getRightElement() {
        return right;
    }

    public Element getBaseElement() {
        return base;
    }

    /**
     * ADDED or DELETED for an element on one side only; CHANGED when its attributes or anything
     * below it differ (after filtering), else UNCHANGED.
     */
    public ChangeKind getKind() {
        return kind;
    }

    public MergeStatus getMergeStatus() {
        return mergeStatus;
    }

    /**
     * The number of the difference in tree order, or null for an unchanged node.
     */
    public Integer getDiffNum() {
        return diffNum;
    }

    /**
     * The attributes that differ, by name, each ADDED, DELETED or CHANGED, in the order found.
     */
    public Map getAttributeChanges() {
        return attributeChanges;
    }

    /**
     * Compares the attributes of two elements; either may be null.
     */
    static Map compareAttributes(Element left, Element right) {
        Map changes = new LinkedHashMap();
        if (left == null || right == null) {
            // With a side missing, no attributes are compared. The one-sided change is carried by
            // the kind instead.
            return changes;
        }
        // A linked set keeps the left keys first in their order, then the right-only keys, so the
        // map order is stable.
        java.util.Set keys = new java.util.LinkedHashSet(left.getKeys());
        keys.addAll(right.getKeys());
        for (Object key : keys) {
            String name = (String) key;
            String l = ComparatorBase.textOf(left.findChild(name));
            String r = ComparatorBase.textOf(right.findChild(name));
            // A value missing on the left only is ADDED. A value missing on the right only is
            // DELETED.
            if (l == null && r != null) {
                changes.put(name, ChangeKind.ADDED);
            } else if (l != null && r == null) {
                changes.put(name, ChangeKind.DELETED);
            } else if (l != null && !l.equals(r)) {
                changes.put(name, ChangeKind.CHANGED);
            }
        }
        return changes;
    }

    @Override
    public String toString() {
        Element e = getElement();
        // A node with no element prints only its kind.
        return kind + " " + (e == null ? "" : e.getTypeName() + " " + e.getSectionName());
    }
}
