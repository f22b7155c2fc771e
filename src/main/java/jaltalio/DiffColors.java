/*
 * Central colour scheme for diff display: three user-set styles for added, deleted and changed
 * items, read from Preferences when the single shared instance is built, plus greys and contrast
 * colours that follow DarkTheme. The colorFor methods map a change kind, merge status or review
 * state to one of these, with defaultColor for null input.
 */
package jaltalio;

import java.awt.Color;

public class DiffColors
{
    /**
     * Replaced wholesale by the setters below; colorForChange reads them on each call, so a new
     * description takes effect on the next lookup.
     */
    public ColorSetting addedStyle;
    public ColorSetting deletedStyle;
    public ColorSetting changedStyle;

    private static final ColorValue GREY_DARK = new ColorValue(128, 128, 128);
    private static final ColorValue GREY_LIGHT = new ColorValue(174, 174, 174);
    public static final ColorValue BLACK = new ColorValue(0, 0, 0);
    public static final ColorValue WHITE = new ColorValue(255, 255, 255);

    public final ColorValue defaultColor = new ColorValue(0, 0, 0);
    public final ColorValue lightBackground = new ColorValue(224, 224, 224);

    /**
     * SchemeHolder's static field is created when that class is first initialized, so the
     * constructor, and its read of Preferences, runs on the first call here.
     */
    public static DiffColors getInstance() {
        return SchemeHolder.scheme;
    }

    public Color getLabelColor() {
        return DarkTheme.isActive() ? ThemeColors.LABEL_DARK : ThemeColors.LABEL_LIGHT;
    }

    public Color getHighlightColor() {
        return DarkTheme.isActive() ? ThemeColors.HIGHLIGHT_DARK : ThemeColors.HIGHLIGHT_LIGHT;
    }

    public Color getBorderColor() {
        return DarkTheme.isActive() ? ThemeColors.BORDER_DARK : ThemeColors.BORDER_LIGHT;
    }

    public Color getShadowColor() {
        return DarkTheme.isActive() ? ThemeColors.SHADOW_DARK : ThemeColors.SHADOW_LIGHT;
    }

    /**
     * Each preference value is cast to String and handed to ColorSetting as its description; a
     * non-String value throws ClassCastException.
     */
    DiffColors() {
        final Preferences pref = Preferences.getInstance();
        addedStyle = new ColorSetting((String) pref.addedColor.getValue());
        deletedStyle = new ColorSetting((String) pref.deletedColor.getValue());
        changedStyle = new ColorSetting((String) pref.changedColor.getValue());
    }

    public static ColorValue getGreyColor() {
        // The lighter grey on a dark theme and the darker grey otherwise, so unchanged items stand
        // apart from the contrast colour on either background.
        return DarkTheme.isActive() ? GREY_LIGHT : GREY_DARK;
    }

    public static ColorValue getContrastColor() {
        return DarkTheme.isActive() ? WHITE : BLACK;
    }

    public void setAddedStyle(final String addedStyleDescription) {
        addedStyle = new ColorSetting(addedStyleDescription);
    }

    public void setDeletedStyle(final String deletedStyleDescription) {
        deletedStyle = new ColorSetting(deletedStyleDescription);
    }

    public void setChangedStyle(final String changedStyleDescription) {
        changedStyle = new ColorSetting(changedStyleDescription);
    }

    public ColorValue colorForChange(final ChangeKind k) {
        if (k == null)
            return defaultColor;
        else
            switch (k) {
                case ADDED:
                    return addedStyle;
                case CHANGED:
                    return changedStyle;
                case DELETED:
                    return deletedStyle;
                case UNCHANGED:
                    return getGreyColor();
            }
        // Reached only for a ChangeKind constant not listed in the switch, which yields null.
        return null;
    }

    public ColorValue colorForStatus(final MergeStatus status) {
        if (status == null)
            return defaultColor;
        else {
            // CHANGED and CONFLICT share the contrast colour; any other non-null status yields
            // null.
            switch (status) {
                case CHANGED:
                case CONFLICT:
                    return getContrastColor();
                case UNCHANGED:
                    return getGreyColor();
                default:
                    return null;
            }
        }
    }

    public ColorValue colorForState(final ReviewState state) {
        if (state == null)
            return defaultColor;
        else {
            switch (state) {
                case CHANGED:
                case CONFLICT:
                    return getContrastColor();
                case UNCHANGED:
                    return getGreyColor();
                default:
                    return null;
            }
        }
    }
}
