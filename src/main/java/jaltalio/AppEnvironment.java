/*
 * Holds shared converter instances as public constants, one per value kind, so callers reuse one
 * object per kind.
 */
package jaltalio;

public class AppEnvironment {
    public static final ValueConverter ON_OFF = new OnOffConverter();
    public static final ValueConverter INTEGER = new IntegerValueConverter();
    public static final ValueConverter DOUBLE = new DoubleConverter();
    public static final ValueConverter STRING_KIND = new StringIdentity();
    public static final ValueConverter DATE = new DateValueConverter();

    public AppEnvironment() {
    }
}
