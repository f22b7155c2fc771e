/*
 * Restriction kinds; isNodeLockable is true for NODE_LOCKED and NONE and false for NAMED_USER.
 */
package jaltalio;

public enum EntityRestriction {

	NODE_LOCKED,
	NAMED_USER,
	NONE;
	
	public boolean isNodeLockable() {
		
		switch (this) {
		
			case NODE_LOCKED:
			case NONE: {
				return true;
			}
		
			case NAMED_USER: {
				return false;
			}
		
		}
		
		throw new RuntimeException("unhandled entity restriction");
	}
	
}
