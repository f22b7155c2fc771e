/*
 * Gives an element's integer flags, name and path during node building.
 */
package jaltalio;

public interface ElementSource {
    boolean hasFlag(int flag);
	String getName();
	String getPath();
}
