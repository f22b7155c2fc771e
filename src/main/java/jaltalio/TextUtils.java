/*
 * Text helpers: appending an acronym in brackets unless already present, and measuring the pixel
 * height that text takes when wrapped to a width.
 */
package jaltalio;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

public class TextUtils
{
    public static String appendAcronym(final String string, final String acronymSuffix) {
        String acronymUppercase = acronymSuffix.toUpperCase();
        String stringUppercase = string.toUpperCase();

        // The check is a case-insensitive substring test, e.g. (Data Dictionary, dd) gives Data
        // Dictionary (DD), while (Added, dd) is returned unchanged.
        if (stringUppercase.contains(acronymUppercase))
            return string;
        else
            return string + ' ' + '(' + acronymUppercase + ')';
    }

    public static int measureWrappedHeight(final String styledText, final int width, final Font textFont) {
        if (styledText.isEmpty())
            return 0;
        final AttributedString styledString = new AttributedString(styledText);

        styledString.addAttribute(TextAttribute.FONT, textFont);

        // Identity transform with antialiasing and fractional metrics on, independent of any
        // screen or Graphics object.
        final FontRenderContext frc = new FontRenderContext(null, true, true);
        final AttributedCharacterIterator iterator = styledString.getIterator();
        final LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(iterator, frc);

        lineMeasurer.setPosition(iterator.getBeginIndex());

        final float wrappingWidth = width;
        float finalPos = 0;
        while (lineMeasurer.getPosition() < iterator.getEndIndex()) {

            // Limiting each layout to just after the next newline forces a line break there, since
            // LineBreakMeasurer alone wraps only by width.
            final int lineEnd = styledText.indexOf('\n', lineMeasurer.getPosition());
            final int limit = lineEnd < 0 ? iterator.getEndIndex() : lineEnd + 1;
            final TextLayout layout = lineMeasurer.nextLayout(wrappingWidth, limit, false);

            // Each line adds ascent, descent and leading; the sum is rounded up, so any non-empty
            // text yields at least one line height.
            final float layoutHeight = layout.getAscent() + layout.getDescent() + layout.getLeading();
            finalPos += layoutHeight;
        }
        return (int) Math.ceil(finalPos);
    }
}
