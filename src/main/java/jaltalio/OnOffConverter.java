/*
 * Converts Boolean values to and from the exact strings "on" and "off". Parsing is case-sensitive,
 * and any other string throws IllegalArgumentException.
 */
package jaltalio;

class OnOffConverter implements ValueConverter<Boolean> {
  @Override
  public String format(Boolean value) {
    return value ? "on" : "off";
  }

  @Override
  public Boolean parse(String str) {
    if (str.equals("on")) {
      return true;
    } else if (str.equals("off")) {
      return false;
    } else {
      throw new IllegalArgumentException("str must be 'on' or 'off'");
    }
  }
}
