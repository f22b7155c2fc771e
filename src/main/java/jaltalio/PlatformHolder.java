/*
 * Detects the running platform once, when this class is first initialized.
 */
package jaltalio;

final class PlatformHolder {

    static final Platform CURRENT = new Platform(
            Os.detect(),
            Arch.detect(),
            Platform.readOsVersion());
}
