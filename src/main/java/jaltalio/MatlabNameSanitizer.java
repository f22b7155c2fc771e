/*
 * Checks and repairs MATLAB variable names. A valid name starts with a letter, holds only letters,
 * digits and underscores, and is at most maxLength characters long, 63 by default. sanitize turns
 * any string into such a name and puts prefix in front when the result would not start with a
 * letter.
 */
package jaltalio;

import java.util.regex.Pattern;

public class MatlabNameSanitizer {
    static final Pattern validName = Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*");
    static final Pattern nonAlphanumeric = Pattern.compile("[^a-zA-Z0-9]+");
    static final Pattern startsWithLetter = Pattern.compile("[a-zA-Z].*");
    static final Pattern whitespace = Pattern.compile("\\s+");
    private int maxLength = 63;
    private String prefix = "m";

    public MatlabNameSanitizer() {
    }

    public boolean isValidName(String varName) {
        if (varName == null) {
            throw new IllegalArgumentException("varName parameter cannot be null");
        } else {
            return varName.length() <= this.maxLength && validName.matcher(varName).matches();
        }
    }

    public String sanitize(String varName) {
        if (varName == null) {
            throw new IllegalArgumentException("varName parameter cannot be null");
        } else {
            // Example: " 3 dogs!" becomes "3 dogs", then "3_dogs", then "m3_dogs". Underscores
            // count as non-alphanumeric here, so "a__b" collapses to "a_b".
            String name = nonAlphanumeric.matcher(varName).replaceAll(" ").trim();
            name = whitespace.matcher(name).replaceAll("_");
            if (!startsWithLetter.matcher(name).matches()) {
                name = this.prefix + name;
            }

            // Truncation comes after prefixing, so the prefix counts toward the limit.
            if (name.length() > this.maxLength) {
                name = name.substring(0, this.maxLength);
            }

            // The prefix step always leaves at least one letter, so this branch is reached only
            // when maxLength is zero.
            if (name.isEmpty()) {
                name = this.prefix;
            }

            return name;
        }
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prepender) {
        if (!this.isValidName(prepender)) {
            throw new IllegalArgumentException("prepender is not a valid MATLAB variable name");
        } else {
            this.prefix = prepender;
        }
    }
}
