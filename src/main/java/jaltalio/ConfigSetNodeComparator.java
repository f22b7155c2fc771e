/*
 * Scores two config set nodes: nodes of different runtime classes get 0; otherwise 80% comes from
 * name similarity and 20% from setScore given the key "Name". Elements that are not config
 * properties are logged and passed to the generic comparator.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;

class ConfigSetNodeComparator extends ComparatorBase implements Similarity {

    @Override
    public float compare(Element e, Element e1) {
        if (e instanceof ConfigProperty && e1 instanceof ConfigProperty) {
            ConfigProperty dz1 = (ConfigProperty)e;
            ConfigProperty dz2 = (ConfigProperty)e1;
            if(!this.sameKind(dz1, dz2)){
                return 0.0F;
            }else{
                // Example: a name score of 1 and a setScore of 0.5 give 0.8 + 0.1 = 0.9. A name
                // score of 0.5 with setScore 0 gives 0.4, below the bar matchNodes uses.
                return 0.8F * this.stringScore( dz1.getNameAttribute(), dz2.getNameAttribute()) + 0.2F * setScore(dz1, dz2, new HashSet(Arrays.asList("Name" )));
            }
        } else {
            ConfigSetComparator.LOGGER.warn("Expected Simulink.ConfigSet or Simulink.ConfigSetRef elements but found:  First: "
                    + e.getSectionName() + " Second: " + e1.getSectionName());
            return (new GenericElementComparator()).compare(e, e1);
        }
    }

    private boolean sameKind(ConfigProperty dz1, ConfigProperty dz2) {
        return dz1.getClass().equals( dz2.getClass() );
    }

}
