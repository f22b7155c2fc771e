package jaltalio;

import java.awt.Color;

/**
 * Colours of labels, highlights, borders and shadows, for the dark and the light theme.
 */
public final class ThemeColors {

    /**
     * Each pair serves one role, in the dark and in the light theme. Components are red, green and
     * blue, from 0 to 255.
     */
    public static final Color LABEL_DARK = new Color(187, 187, 187);
    public static final Color LABEL_LIGHT = new Color(0, 0, 0);
    public static final Color HIGHLIGHT_DARK = new Color(75, 110, 175);
    public static final Color HIGHLIGHT_LIGHT = new Color(184, 207, 229);
    public static final Color BORDER_DARK = new Color(85, 85, 85);
    public static final Color BORDER_LIGHT = new Color(122, 138, 153);
    public static final Color SHADOW_DARK = new Color(43, 43, 43);
    public static final Color SHADOW_LIGHT = new Color(160, 160, 160);

    private ThemeColors() {
    }
}
