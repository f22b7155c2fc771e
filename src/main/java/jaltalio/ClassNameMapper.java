/*
 * Maps the aliases "eng" and "com" to longer names; any other alias comes back unchanged, and a
 * null alias fails in the switch.
 */
package jaltalio;

public interface ClassNameMapper {
    static String resolveAlias(String alias) {
        String resolved = alias;
        switch (alias) {
            case "eng":
                resolved = "matlab.engine.c";
                break;
            case "com":
                resolved = "native.com";
        }

        return resolved;
    }
}
