package jaltalio;

/**
 * Performs parsing and serialization for {@link Integer}s.
 *
 */
class IntegerValueConverter implements ValueConverter<Integer> {

    /**
     * Parses the MATLAB value as an integer.
     *
     * @param matlabValue the MATLAB numeric value
     * @return a valid numeric value
     * @throws NumberFormatException if the value is not an integer
     */
    @Override
    public Integer parse(String matlabValue) {
        // Throws NumberFormatException on non-integer text such as "3.0" or surrounding spaces.
        return Integer.parseInt(matlabValue);
    }

    /**
     * Serializes the integer value into a MATLAB expression.
     *
     * @param obj the integer value
     * @return the decimal text of the value
     */
    @Override
    public String format(Integer obj) {
        // Throws NullPointerException for a null value.
        return obj.toString();
    }
}
