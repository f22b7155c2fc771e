/*
 * Lists highlight types; toString lowercases each name, so Default prints as default.
 */
package jaltalio;

public enum HiliteType {
	Default, none, find, unique, different, 
	user1, user2, user3, user4, user5, 
	error, redWhite, blueWhite,  greenWhite, orangeWhite, blackWhite, 
	debug, lineTrace, fade;
	
	public String toString() {
		return super.toString().toLowerCase();
	}
}
