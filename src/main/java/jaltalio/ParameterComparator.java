/*
 * Gives 1 only to two typed elements of the same runtime class with equal types and equal property
 * names, and 0 otherwise; other element types fail the cast.
 */
package jaltalio;

class ParameterComparator implements Similarity {

    @Override
    public float compare(Element e, Element e1) {
        TypedElement dt1 = (TypedElement)e;
        TypedElement dt2 = (TypedElement)e1;
        boolean b = ComparatorBase.valuesEqual(dt1.getType(), dt2.getType());
        boolean b1 = ComparatorBase.valuesEqual(dt1.getPropName(), dt2.getPropName());
        return dt1.getClass().equals(dt2.getClass()) && b && b1 ? 1.0F : 0.0F;
    }

}
