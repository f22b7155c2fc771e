/*
 * Adapts Double formatting and parsing to the untyped ValueConverter interface by casting, then
 * delegating to Double.toString and Double.parseDouble.
 */
package jaltalio;

/**
 * Converts between Double values and their string representation.
 */
class DoubleConverter implements ValueConverter {

	public String formatDouble(Double aValue) {
		return aValue.toString();
	}

	public Double parseDouble(String aString) {
		return Double.parseDouble(aString);
	}

	@Override
	public String format(Object outValue) {
		return formatDouble((Double) outValue);
	}

	@Override
	public Object parse(String aString) {
		return parseDouble(aString);
	}

}
