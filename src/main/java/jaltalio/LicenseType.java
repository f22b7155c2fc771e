/*
 * License kinds with fixed integer codes 0 to 11; fromCode decodes a stored code, and
 * getEntityRestriction sorts each kind as named-user, node-locked or unrestricted.
 */
package jaltalio;

public enum LicenseType {

	NODE_LOCKED_LP(1),
	NODE_LOCKED_OL(7),
	NAMED_USER(2),
	NETWORK_NODE_LOCKED(3),
	NETWORK_NAMED_USER(4),
	NETWORK_NODE_LOCKED_NA(5),
	NETWORK_NAMED_USER_NA(6),
	NETWORK_CONCURRENT_NU(9),
	NETWORK_CONCURRENT_NL(10),
	TRIAL(0),
	TRIAL_EXTENSION(8),
	NETWORK_FLOAT(11);
	
	/**
	 * Returns the enum LicenseType that aligns with the supplied value.
	 * 
	 * @param licenseTypeValue
	 * @return enum LicenseType aligned to supplied value or null if unmatched
	 */
	public static LicenseType fromCode(int licenseTypeValue) {

		LicenseType licenseType = null;

		// Cases are listed out of code order, but each of 0 to 11 appears once, so only codes
		// outside that range, such as 12 or -1, leave the result null.
		switch (licenseTypeValue) {

			case 0: { licenseType = TRIAL; break; }
			case 1: { licenseType = NODE_LOCKED_LP; break; }
			case 7: { licenseType = NODE_LOCKED_OL; break; }
			case 2: { licenseType = NAMED_USER; break; }
			case 9: { licenseType = NETWORK_CONCURRENT_NU; break; }
			case 3: { licenseType = NETWORK_NODE_LOCKED; break; }
			case 5: { licenseType = NETWORK_NODE_LOCKED_NA; break; }
			case 10: { licenseType = NETWORK_CONCURRENT_NL; break; }
			case 4: { licenseType = NETWORK_NAMED_USER; break; }
			case 6: { licenseType = NETWORK_NAMED_USER_NA; break; }
			case 8: { licenseType = TRIAL_EXTENSION; break; }
			case 11: { licenseType = NETWORK_FLOAT; break; }
						
		}

		return licenseType;
		
	}
	
	public final int code;
	
	private LicenseType(int code) {
		this.code = code;
	}
	
	/**
	 * Every current constant returns from one of the three groups below; for example,
	 * TRIAL_EXTENSION gives NONE, whose isNodeLockable is true.
	 */
	public EntityRestriction getEntityRestriction() {
		
		switch (this) {
		
			case NETWORK_CONCURRENT_NU:
			case NAMED_USER:
			case NETWORK_NAMED_USER:
			case NETWORK_NAMED_USER_NA: {
				return EntityRestriction.NAMED_USER;
			}
		
			case NETWORK_CONCURRENT_NL:
			case NODE_LOCKED_LP:
			case NODE_LOCKED_OL:
			case NETWORK_NODE_LOCKED:
			case NETWORK_NODE_LOCKED_NA: {
				return EntityRestriction.NODE_LOCKED;
			}
			
			case TRIAL:
			case TRIAL_EXTENSION:
			case NETWORK_FLOAT: {
				return EntityRestriction.NONE;
			}
		
		}
		
		// Reached only by a constant added without a matching case above.
		throw new RuntimeException("unhandled enum value - " + this.name());

	}
	
}
