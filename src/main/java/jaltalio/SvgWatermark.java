package jaltalio;

import java.nio.charset.StandardCharsets;

/**
 * Removes the watermark of an SVG screenshot: the element with the id "watermark".
 */
public final class SvgWatermark {
    private SvgWatermark() {
    }

    public static byte[] remove(byte[] svg) {
        String text = new String(svg, StandardCharsets.UTF_8);
        // (?s) lets the body span lines, and \1 makes the closing tag match the opening element's
        // name.
        String cleaned = text.replaceAll("(?s)<(\\w+)[^>]*\\bid=\"watermark\"[^>]*?(/>|>.*?</\\1>)", "");
        return cleaned.getBytes(StandardCharsets.UTF_8);
    }
}
