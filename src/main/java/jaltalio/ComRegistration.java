/*
 * Immutable name and value pair; only the value has a getter, while toString shows both as
 * ComRegistration{name, value}.
 */
package jaltalio;

public final class ComRegistration {
	
	private final String name;
	private final String value;
	
	public ComRegistration(String name, String value) {
		this.name = name;
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" + name + ", " + value + "}"; 
	}
	
}
