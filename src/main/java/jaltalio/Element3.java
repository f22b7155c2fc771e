package jaltalio;

/**
 * Marker subtype of Element2.
 */
public interface Element3 extends Element2 {

}
