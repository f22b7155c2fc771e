package jaltalio;

import java.awt.Color;

/**
 * A colour read from a setting's text, written as #RRGGBB (or any form Color.decode takes).
 */
public class ColorSetting extends ColorValue {

    public ColorSetting(String description) {
        // Surrounding spaces are allowed; text that Color.decode cannot read throws
        // NumberFormatException.
        super(Color.decode(description.trim()));
    }

    public Color getContent() {
        return getColor();
    }
}
