/*
 * Scores two GenericElements all or nothing by section name, which AbstractComparison applies at
 * threshold 1.0.
 */
package jaltalio;

public class SectionNameComparator extends ComparatorBase implements Similarity {

    public SectionNameComparator() {}

    /** Returns 1 if the names match, 0 otherwise */
    public float compare(Element e1, Element e2) {
        GenericElement obj1 = (GenericElement) e1;
        GenericElement obj2 = (GenericElement) e2;
        // equals is called on the first element's section name, so that name must not be null.
        if ((obj1.getSectionName()).equals(obj2.getSectionName())) {
            return 1.0f;
        }
        else return 0.0f;
    }

}
