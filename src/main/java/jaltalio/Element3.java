package jaltalio;

/**
 * Marker subtype of Element.
 */
public interface Element3 extends Element {

}
