package jaltalio;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Tells whether the look and feel in use is dark: its panel background is darker than mid grey.
 */
public final class DarkTheme {

    private DarkTheme() {
    }

    public static boolean isActive() {
        Color bg = UIManager.getColor("Panel.background");
        // With no panel background set, the theme counts as light.
        if (bg == null) {
            return false;
        }
        // Luma with Rec. 601 weights; grey 128,128,128 gives 128, which is not dark.
        return (bg.getRed() * 299 + bg.getGreen() * 587 + bg.getBlue() * 114) / 1000 < 128;
    }
}
