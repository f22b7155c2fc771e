/*
 * Scores two CustomPropertySection elements 1 when their name entries are equal and 0 otherwise;
 * any other element type fails the cast.
 */
package jaltalio;

class ConfigRefComparator implements Similarity {

    @Override
    public float compare(Element e, Element e1) {
        CustomPropertySection b = (CustomPropertySection)e;
        CustomPropertySection b1 = (CustomPropertySection)e1;
        return ComparatorBase.valuesEqual(b.getNameEntry(), b1.getNameEntry()) ? 1.0F : 0.0F;
    }

}
