/*
 * Decides an exact match of two MaskParameters by equal name attributes, with a fixed weight of 1;
 * ContainerComparison pairs parameters with it.
 */
package jaltalio;

class ContainerComparator extends ComparatorBase implements NameMatcher {

    @Override public boolean matches(Element paramA, Element paramB) {
        MaskParameter param1 = (MaskParameter) paramA;
        MaskParameter param2 = (MaskParameter) paramB;
        return this.equalNames(param1.getNameAttribute(), param2.getNameAttribute());
    }

    public float getWeight() {
        return 1f;
    }
}
