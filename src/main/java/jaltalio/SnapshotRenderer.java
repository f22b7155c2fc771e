/*
 * Turns a Swing panel into a PNG snapshot. renderPanel scales the panel's fonts, padding, sizes
 * and layout gaps in place through scaleLayout. It then paints the panel into an ARGB image under
 * a Graphics2D scale and adds a watermark through WatermarkComposer when the watermark image
 * loads. Finally it rounds the corners and writes the file with DPI metadata. The panel is changed
 * in place and not restored, so each call multiplies its current sizes again. readImage and
 * copyToClipboard log their failures instead of throwing.
 */
package jaltalio;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapshotRenderer {

    private static final Logger log = LoggerFactory.getLogger(SnapshotRenderer.class);

    /**
     * The unscaled preferred size must be positive in both dimensions or an IllegalStateException
     * is thrown. The image written to f is also the one returned.
     */
    public static BufferedImage renderPanel(JPanel content, double scale, int dpi, File f) throws IOException {
        
        Dimension prefSize = content.getPreferredSize();
        if (prefSize.width <= 0 || prefSize.height <= 0) {
            throw new IllegalStateException("Content pane size must be greater than 0");
        }
        
        // Scaling must come before doLayout so the children are laid out at their new sizes.
        scaleLayout(content, scale);
        content.doLayout();

        // The width is the scaled preferred width but at least Settings.minWidth times scale; with
        // a scaled width of 600, a minWidth of 400 and a scale of 2 it is 800. The height instead
        // multiplies the pre-scaling preferred height, so 200 at scale 2 gives 400.
        int scaledWidth = (int)Math.max(content.getPreferredSize().width, Settings.minWidth * scale);
        int scaledHeight = (int)(prefSize.height * scale);

        BufferedImage img = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();

        // - Enforce high-quality rendering
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        g.scale(scale, scale);
        // printAll paints the panel and all its children into the image through the scaled
        // graphics; anything beyond the image bounds is cut off.
        content.printAll(g);
        g.dispose();

        // -- Add watermark, then round the corners
        BufferedImage roundedimg = roundCorners(addWatermark(img), 16);
        
        writePng(roundedimg, dpi, f);
        return roundedimg;
    }

    /**
     * Returns a new ARGB image of the same size whose corner arcs have a diameter of twice the
     * radius. Pixels outside the arcs stay fully transparent. A null source is logged and returned
     * as null.
     */
    public static BufferedImage roundCorners(BufferedImage sourceImg, int radius) {
        
        if (sourceImg == null) {
            log.error("Source image to round cannot be null. Returning original image.");
            return sourceImg;
        }
        
        int width = sourceImg.getWidth();
        int height = sourceImg.getHeight();

        BufferedImage roundedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g2d = roundedImg.createGraphics();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
            
            // The Clear composite sets every pixel to transparent, so whatever falls outside the
            // clip stays empty.
            g2d.setComposite(AlphaComposite.Clear);
            g2d.fillRect(0, 0, width, height);

            // -- Set the clip to a rounded rectangle
            g2d.setComposite(AlphaComposite.SrcOver);
            // Using width - 1 and height - 1 keeps the shape's right and bottom edges inside the
            // image.
            g2d.clip(new RoundRectangle2D.Float(0, 0, width - 1, height - 1, radius * 2, radius * 2));
            
            g2d.drawImage(sourceImg, 0, 0, null);

        } finally {
            g2d.dispose();
        }
        return roundedImg;
    }

    /**
     * Loads the overlay on every call; if it cannot be read, the input image is returned
     * unchanged.
     */
    private static BufferedImage addWatermark(BufferedImage img) {
        BufferedImage watermarkImg = readImage(IconLoader.getFile("ensoft_simdiff.png"));
        if(watermarkImg != null) {
            WatermarkComposer composer = new WatermarkComposer(img, watermarkImg);
            img = composer.compose();
        }
        return img;
    }

    /**
     * Returns null both when ImageIO.read finds no reader for the file and when it throws an
     * IOException; both cases are logged.
     */
    public static BufferedImage readImage(File f) {
        try {
            BufferedImage img = ImageIO.read(f);
            if(img == null) {
                log.error("Failed to load image: " + f);
            }
            return img;
        } catch (IOException e) {
            log.error("Failed to load image: " + f, e);
            return null;
        }
    }

    /**
     * Any exception while setting the system clipboard is logged and swallowed, so the caller gets
     * no sign of failure.
     */
    public static void copyToClipboard(BufferedImage img) {
        ImageTransferable imgSel = new ImageTransferable(img);
        try {
            log.info("NOTE: ignore possible exception below while setting clipboard contents.");
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel, null);
        } catch (Exception e) {
            log.error("Error copying image to clipboard.", e);
        }
    }

    /**
     * Multiplies the metrics of a component tree by factor in place. A component that is not a
     * JComponent returns at once, so its own children are never visited.
     */
    public static void scaleLayout(Component comp, double factor) {
        
        if (!(comp instanceof JComponent)) return;

        JComponent jc = (JComponent) comp;

        // Labels, text areas and text fields keep their font size; for any other component a
        // 12-point font at factor 1.5 becomes 18 points.
        if(jc instanceof JLabel || jc instanceof JTextArea || jc instanceof JTextField) {
            // - the font of text components is left unscaled
        }
        else {
            // --- Scale font if available
            Font f = jc.getFont();
            if (f != null) {
                jc.setFont(f.deriveFont((float)(f.getSize() * factor)));
            }
        }

        // --- Scale border insets (manually manipulate padding via empty border)    
        if(jc.getBorder() instanceof EmptyBorder) {
            Insets ins = jc.getBorder().getBorderInsets(jc);
            Border padding = BorderFactory.createEmptyBorder(
                (int)Math.round(ins.top * factor),
                (int)Math.round(ins.left * factor),
                (int)Math.round(ins.bottom * factor),
                (int)Math.round(ins.right * factor)
            );
            jc.setBorder(padding);
        }

        // --- Scale preferred, maximum, and minimum sizes
        if (jc.getPreferredSize() != null) {
            Dimension pd = jc.getPreferredSize();
            jc.setPreferredSize(new Dimension((int)Math.round(pd.width * factor), (int)Math.round(pd.height * factor)));
        }

        if (jc.getMaximumSize() != null) {
            Dimension max = jc.getMaximumSize();
            final int maxW = (int)Math.round(max.width * factor);
            // A height of Short.MAX_VALUE marks an unbounded height and is kept as is instead of
            // being multiplied.
            final int maxH = max.height == Short.MAX_VALUE ? Short.MAX_VALUE : (int)Math.round(max.height * factor);
            jc.setMaximumSize(new Dimension(maxW, maxH));
        }

        if (jc.getMinimumSize() != null) {
            Dimension min = jc.getMinimumSize();
            jc.setMinimumSize(new Dimension((int)Math.round(min.width * factor), (int)Math.round(min.height * factor)));
        }

        // - cap the maximum size of text components at their preferred size
        if(jc instanceof JLabel || jc instanceof JTextArea || jc instanceof JTextField) {
            Dimension pf = jc.getPreferredSize();
            final int maxW = pf.width;
            final int maxH = pf.height == Short.MAX_VALUE ? Short.MAX_VALUE : pf.height;
            jc.setMaximumSize(new Dimension(maxW, maxH));
        }

        // Scale by the font metric and the # of columns
        if (jc instanceof JTextArea) {
            JTextArea ta = (JTextArea) jc;
            int cols = (int)Math.round(ta.getColumns() * factor);
            ta.setColumns(cols);
            cols = Math.min(cols, (int)((350 * factor) / ta.getFontMetrics(ta.getFont()).charWidth('m')));
            ta.setColumns(cols);
            // The preferred width reflects the new column count, while the height is replaced by
            // the measured height of the wrapped text.
            Dimension pd = ta.getPreferredSize();
            // - preferred height is taken from the wrapped text
            int prefHeight = measureTextAreaHeight(ta);
            ta.setPreferredSize(new Dimension(pd.width, prefHeight));
        }

        // --- Scale Box.Fillers properly
        if (jc instanceof Box.Filler) {
            // changeShape sets a filler's minimum, preferred and maximum sizes together; unbounded
            // Short.MAX_VALUE dimensions are kept.
            Box.Filler filler = (Box.Filler) jc;
            Dimension min = filler.getMinimumSize();
            Dimension pref = filler.getPreferredSize();
            Dimension max = filler.getMaximumSize();
            filler.changeShape(
                new Dimension((int)Math.round(min.width * factor), (int)Math.round(min.height * factor)),
                new Dimension((int)Math.round(pref.width * factor), (int)Math.round(pref.height * factor)),
                new Dimension(max.width == Short.MAX_VALUE ? Short.MAX_VALUE : (int)Math.round(max.width * factor),
                              max.height == Short.MAX_VALUE ? Short.MAX_VALUE : (int)Math.round(max.height * factor))
            );
        }

        // --- Recurse into child components
        if (comp instanceof Container) {
            // Recursion reaches every descendant that sits inside JComponent containers.
            for (Component child : ((Container) comp).getComponents()) {
                scaleLayout(child, factor);
            }
        }

        // --- Additional layout-specific handling for child spacing
        if (comp instanceof Container) {
            Container container = (Container) comp;
            LayoutManager layout = container.getLayout();

            if (layout instanceof FlowLayout) {
                FlowLayout fl = (FlowLayout) layout;
                fl.setHgap((int)Math.round(fl.getHgap() * factor));
                fl.setVgap((int)Math.round(fl.getVgap() * factor));
            } else if (layout instanceof BorderLayout) {
                BorderLayout bl = (BorderLayout) layout;
                bl.setHgap((int)Math.round(bl.getHgap() * factor));
                bl.setVgap((int)Math.round(bl.getVgap() * factor));
            } else if (layout instanceof BoxLayout) {
                // for BoxLayout, Filler adjustment already done
            } else if (layout instanceof GridLayout) {
                GridLayout gl = (GridLayout) layout;
                gl.setHgap((int)Math.round(gl.getHgap() * factor));
                gl.setVgap((int)Math.round(gl.getVgap() * factor));
            } else if (layout instanceof GridBagLayout) {
                GridBagLayout gbl = (GridBagLayout) layout;
                for (Component child : container.getComponents()) {
                    // GridBagLayout.getConstraints returns a copy, so the scaled constraints take
                    // effect only once written back with setConstraints.
                    GridBagConstraints gbc = gbl.getConstraints(child);
                    if (gbc != null) {
                        gbc.ipadx = (int)Math.round(gbc.ipadx * factor);
                        gbc.ipady = (int)Math.round(gbc.ipady * factor);
                        gbc.insets = new Insets(
                            (int)Math.round(gbc.insets.top * factor),
                            (int)Math.round(gbc.insets.left * factor),
                            (int)Math.round(gbc.insets.bottom * factor),
                            (int)Math.round(gbc.insets.right * factor)
                        );
                        gbl.setConstraints(child, gbc);
                    }
                }
            }
        }
    }

    /**
     * Returns the pixel height of the area's text when wrapped at its column width, plus 4. Empty
     * text gives one line height plus 4.
     */
    private static int measureTextAreaHeight(JTextArea ta) {
        
        String text = ta.getText();
        
        if(text.isEmpty()) {
            return ta.getFontMetrics(ta.getFont()).getHeight() + 4;
        }

        // - create an attributedstring with the text content
        //   we do this so that a linebreakmeasure obj can be created to keep track on line wrapping
        Font font = ta.getFont();
        AttributedString attrString = new AttributedString(text);
        attrString.addAttribute(TextAttribute.FONT, font);
        FontRenderContext context = new FontRenderContext(null, true, true);

        // - set the character iterator with the string content of our instance
        AttributedCharacterIterator iterator = attrString.getIterator();

        // - create a object that handles line breaking based on context and iterator
        //   this allows us get by calculating by sections instead of the whole string
        LineBreakMeasurer measurer = new LineBreakMeasurer(iterator, context);
        // The wrap width is the column count times the width of 'm'; 40 columns with a 9-pixel 'm'
        // wrap at 360 pixels.
        float wrappingWidth = ta.getColumns() * ta.getFontMetrics(font).charWidth('m');
        if (wrappingWidth <= 0f) {
            // - without a column count the area is sized to its text, so lines are not wrapped
            wrappingWidth = Float.MAX_VALUE;
        }
        float height = 0f;

        measurer.setPosition(iterator.getBeginIndex());
            while (measurer.getPosition() < iterator.getEndIndex()) {
            // Each layout is limited to end at the next newline, so hard breaks always start a new
            // line. Each layout adds its ascent, descent and leading to the total.
            int lineEnd = text.indexOf('\n', measurer.getPosition());
            int limit = lineEnd < 0 ? iterator.getEndIndex() : lineEnd + 1;
            TextLayout lyt = measurer.nextLayout(wrappingWidth, limit, false);
            height += lyt.getAscent() + lyt.getDescent() + lyt.getLeading();
        }

        // The fractional total is rounded up before the 4-pixel allowance is added.
        return (int)Math.ceil(height) + 4;
    }

    /**
     * f must have a parent path, since getParentFile is used to create the missing directories.
     * The first PNG writer ImageIO offers is used.
     */
    private static void writePng(BufferedImage img, int dpi, File f) throws IOException {

        f.getParentFile().mkdirs();

        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        ImageWriteParam param = writer.getDefaultWriteParam();

        ImageTypeSpecifier type = ImageTypeSpecifier.createFromBufferedImageType(BufferedImage.TYPE_INT_ARGB);
        IIOMetadata metadata = writer.getDefaultImageMetadata(type, param);

        final double inchesPerMeter = 39.37007874015748;
        // The PNG pHYs chunk stores pixels per meter, so the DPI is converted and truncated; 96
        // dpi gives 3779.
        final double pixelsPerMeter = dpi * inchesPerMeter;

        IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
        IIOMetadataNode dpiNode = new IIOMetadataNode("pHYs");
        dpiNode.setAttribute("pixelsPerUnitXAxis", String.valueOf((int) pixelsPerMeter));
        dpiNode.setAttribute("pixelsPerUnitYAxis", String.valueOf((int) pixelsPerMeter));
        dpiNode.setAttribute("unitSpecifier", "meter");
        root.appendChild(dpiNode);
        // Merges the pHYs node into the writer's default metadata in the native PNG metadata
        // format.
        metadata.mergeTree("javax_imageio_png_1.0", root);

        try (ImageOutputStream ios = ImageIO.createImageOutputStream(f)) {
            writer.setOutput(ios);
            writer.write(metadata, new IIOImage(img, null, metadata), param);
        } finally {
            // The writer is disposed even when writing fails, and try-with-resources closes the
            // stream.
            writer.dispose();
        }
    }
}
