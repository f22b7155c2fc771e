/*
 * Builds display labels and tooltips for filter entries. Only built-in entries change: four known
 * names get localized text, and every built-in label gets a localized prefix; other filters keep
 * their own name and get no tooltip.
 */
package jaltalio;

import jaltalio.Messages;

public class FilterLabels
{
    public static FilterLabels INSTANCE = new FilterLabels();

    public String getLabel(final FilterEntry entry) {
        String label = entry.getName();

        if (entry.isBuiltIn()) {
            // A switch on a String throws NullPointerException for a null name. Example: built-in
            // Layout becomes the prefix plus its localized name, while a built-in named Stateflow
            // Instance object keeps that name after the prefix.
            switch (label) {
                case "Layout":
                    label = Environment.localize(Messages.builtin_layout_filter_name);
                    break;
                case "Visual Preferences":
                    label = Environment.localize(Messages.builtin_visual_preferences_filter_name);
                    break;
                case "Annotations":
                    label = Environment.localize(Messages.builtin_annotations_filter_name);
                    break;
                case "Commented Elements":
                    label = Environment.localize(Messages.builtin_commented_elements_filter_name);
            }

            label = Environment.localize(Messages.built_in_filter_prefix) + label;
        }

        return label;
    }

    public String getTooltip(final FilterEntry entry) {
        if (!entry.isBuiltIn())
            return null;

        switch (entry.getName()) {
            case "Layout":
                return Environment.localize(Messages.builtin_layout_filter_tooltip);
            case "Visual Preferences":
                return Environment.localize(Messages.builtin_visual_preferences_filter_tooltip);
            case "Annotations":
                return Environment.localize(Messages.builtin_annotations_filter_tooltip);
            case "Commented Elements":
                return Environment.localize(Messages.builtin_commented_elements_filter_tooltip);
        }

        // Built-in names outside the four known ones have no tooltip.
        return null;
    }
}
