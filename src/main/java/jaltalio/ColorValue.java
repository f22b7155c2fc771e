/*
 * Immutable wrapper around an AWT Color that can render it as a hex string.
 */
package jaltalio;

import java.awt.Color;

public class ColorValue
{
    private final Color color;

    public ColorValue(final int red, final int green, final int blue) {
        color = new Color(red, green, blue);
    }

    public ColorValue(final Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * The colour as text, "#rrggbb".
     */
    public String getValue() {
        // Two lowercase hex digits per channel, e.g. (174, 174, 174) gives #aeaeae.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

}
