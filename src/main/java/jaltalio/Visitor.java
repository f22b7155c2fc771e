/*
 * Callbacks for a tree walk; returning false from either one stops TreeWalker.walk.
 */
package jaltalio;

public interface Visitor {

    boolean visitEnter(Element e);

    boolean visitExit(Element e);

}
