package jaltalio;

import com.garravik.product.simmerge.SimMerge;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Finds the program's icon files, which sit in the icons folder of the install directory, and
 * loads them as icons.
 */
public final class IconLoader {
    private IconLoader() {
    }

    public static File getFile(String name) {
        // The path is resolved against the install directory on each call. The file need not
        // exist.
        return new File(new File(SimMerge.getInstallDir(), "icons"), name);
    }

    public static File getIconFile(String name) {
        return getFile(name);
    }

    public static File getGrayscaleFile(String name) {
        return getFile(name);
    }

    /**
     * Loads the icon for the current theme: the dark variant when the look and feel is dark.
     */
    public static ImageIcon load(String light, String dark) {
        // A missing file gives an icon with no image rather than an exception.
        return new ImageIcon(getFile(DarkTheme.isActive() ? dark : light).getPath());
    }

    public static ImageIcon loadIcon(String light, String dark) {
        return load(light, dark);
    }

    public static ImageIcon getTintedIcon(String name, Color color) {
        return getTintedIcon(getFile(name), color);
    }

    /**
     * Colours a grayscale icon: dark pixels take the colour, light ones stay light, and the alpha
     * channel is kept.
     */
    public static ImageIcon getTintedIcon(File file, Color color) {
        BufferedImage source;
        try {
            // Unlike load, a missing or unreadable file throws UncheckedIOException. ImageIO.read
            // returns null for a format it cannot read, and that case is turned into the same
            // exception below.
            source = ImageIO.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (source == null) {
            throw new UncheckedIOException(new IOException("Not an image: " + file));
        }
        // TYPE_INT_ARGB is used so the alpha copied from the source is stored.
        BufferedImage tinted = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                // The gray value is the plain mean of red, green and blue, from 0 to 255.
                int gray = ((argb >> 16 & 0xff) + (argb >> 8 & 0xff) + (argb & 0xff)) / 3;
                // Each channel runs from the tint colour at gray 0 up to 255 at gray 255. For
                // example, tint red 200 with gray 51 gives 200 + 55 * 51 / 255 = 211, using
                // integer division.
                int r = color.getRed() + (255 - color.getRed()) * gray / 255;
                int g = color.getGreen() + (255 - color.getGreen()) * gray / 255;
                int b = color.getBlue() + (255 - color.getBlue()) * gray / 255;
                // The alpha comes from the source. Each channel stays within 0 to 255, so the
                // shifted values do not overlap.
                tinted.setRGB(x, y, (argb & 0xff000000) | r << 16 | g << 8 | b);
            }
        }
        return new ImageIcon(tinted);
    }
}
