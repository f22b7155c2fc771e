/*
 * Declares no members, so implementing it adds only the type itself.
 */
package jaltalio;

public interface Tagged {

}
