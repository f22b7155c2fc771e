/*
 * Holds one shared sentinel value, -1, marking an index that is not valid.
 */
package jaltalio;

public class Constants {

	public static int INVALID_INDEX = -1;
}
