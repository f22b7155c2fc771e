/*
 * Scores two configuration parameters: unequal type names give 0, and equal ones start at 0.75,
 * with blockScore adding a quarter of its value. Other element kinds go to the generic comparator.
 */
package jaltalio;

class ConfigParameterComparator extends ComparatorBase implements Similarity {

    @Override
    public float compare(Element e, Element e1) {
        if (e instanceof ConfigParameter && e1 instanceof ConfigParameter) {
            ConfigParameter dv1 = (ConfigParameter)e;
            ConfigParameter dv2 = (ConfigParameter)e1;
            return !dv1.getTypeName().equals(dv2.getTypeName()) ? 0.0F : 0.75F + 0.25F * blockScore(dv1, dv2);
        } else {
            return (new GenericElementComparator()).compare(e, e1);
        }
    }

}
