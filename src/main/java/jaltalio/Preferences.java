package jaltalio;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.product.simmerge.SimMerge;

/**
 * The user's settings, kept in preferences.ini in the settings folder, or in the file that the
 * system property simmerge.preferences names.
 */
public class Preferences extends IniFile {

	static final Logger LOG = LoggerFactory.getLogger(Preferences.class);

	/**
	 * Created on the first call to getInstance and shared after that.
	 */
	private static Preferences instance;

	/**
	 * Settings with a null default stay unset until a window stores its bounds.
	 */
	public final IniSetting boundsSetting = createEntry(new RectangleConverter(), "window.bounds", null);
	public final IniSetting differencesBounds = createEntry(new RectangleConverter(), "view.differences.bounds", null);
	public final IniSetting propertiesBounds = createEntry(new RectangleConverter(), "view.properties.bounds", null);
	public final IniSetting detailsBounds = createEntry(new RectangleConverter(), "view.details.bounds", null);
	public final IniSetting filterBounds = createEntry(new RectangleConverter(), "view.filter.bounds", null);
	public final IniSetting selectedIndex = createEntry(AppEnvironment.INTEGER, "window.selectedTab", 0);
	public final IniSetting panelVisible = createEntry(AppEnvironment.ON_OFF, "window.panelVisible", true);
	public final IniSetting dialogVisible = createEntry(AppEnvironment.ON_OFF, "dialog.visible", false);
	public final IniSetting dialogLocation = createEntry(new PointConverter(), "dialog.location", null);
	public final IniSetting compareLeftName = createEntry(AppEnvironment.STRING_KIND, "compare.leftName", "");
	public final IniSetting compareRightName = createEntry(AppEnvironment.STRING_KIND, "compare.rightName", "");
	public final IniSetting compareAncestorName = createEntry(AppEnvironment.STRING_KIND, "compare.ancestorName", "");
	public final IniSetting breakLinksLibraries = createEntry(AppEnvironment.ON_OFF, "compare.breakLinks", false);
	public final IniSetting compareWorkspaceSetting = createEntry(AppEnvironment.ON_OFF, "compare.workspace", false);
	/** How a model is opened in Simulink from the window: OPEN, or HILITE to highlight its differences. */
	public final IniSetting openModeSetting = createEntry(AppEnvironment.STRING_KIND, "compare.openMode", "HILITE");
	/**
	 * The default is the user.name system property when the instance is created.
	 */
	public final IniSetting userSetting = createEntry(AppEnvironment.STRING_KIND, "audit.user", System.getProperty("user.name", ""));
	public final IniSetting addedColor = createEntry(AppEnvironment.STRING_KIND, "color.added", "#009900");
	public final IniSetting deletedColor = createEntry(AppEnvironment.STRING_KIND, "color.deleted", "#CC0000");
	public final IniSetting changedColor = createEntry(AppEnvironment.STRING_KIND, "color.changed", "#0000CC");
	public final IniSetting modelProperties = createEntry(AppEnvironment.ON_OFF, "report.hideModelProperties", false);
	public final IniSetting portOwnerPrefix = createEntry(AppEnvironment.ON_OFF, "model.portOwnerPrefix", false);

	Preferences(File file) {
		super(file, "1");
		// Stores the defaults, the version among them, so that a save writes them.
		refreshEntries();
	}

	/** The shared instance, loaded from its file the first time if that file exists. */
	public static synchronized Preferences getInstance() {
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			String path = System.getProperty("simmerge.preferences");
			File file = path != null ? new File(path) : new File(SimMerge.getSettingsDir(), "preferences.ini");
			instance = new Preferences(file);
			// If the file is missing, the defaults stay. A read failure is only logged, and the
			// run goes on.
			if (file.isFile()) {
				try {
					instance.load();
				} catch (IOException e) {
					LOG.warn("Unable to read the preferences from " + file, e);
				}
			}
		}
		return instance;
	}

	public void addListener(SettingAdapter listener) {
		super.addListener(listener);
	}

	public OpenOptions.Mode getOpenMode() {
		// The text is trimmed and upper-cased, so " hilite " works. Any other name makes valueOf
		// throw IllegalArgumentException.
		return OpenOptions.Mode.valueOf(((String) openModeSetting.getValue()).trim().toUpperCase());
	}

	public void saveBounds(Rectangle bounds) {
		boundsSetting.setValue(bounds);
	}

	/** Where a target model window goes: the upper right of the screen. */
	public Rectangle getTargetLayout(ScreenLayout layout) {
		return layout.getTopRightBounds();
	}

	/** Where a contributor model window goes: the lower right of the screen. */
	public Rectangle getContributorLayout(ScreenLayout layout) {
		return layout.getBottomRightBounds();
	}

	/** Stores a rectangle as x,y,width,height. */
	static class RectangleConverter implements ValueConverter<Rectangle> {
		@Override
		public Rectangle parse(String text) {
			// Expects x,y,width,height, for example "10, 20, 800, 600". Fewer than four parts
			// throw ArrayIndexOutOfBoundsException, extra parts are ignored, and a part that is
			// not a number throws NumberFormatException.
			String[] p = text.split(",");
			return new Rectangle(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()),
				Integer.parseInt(p[2].trim()), Integer.parseInt(p[3].trim()));
		}

		@Override
		public String format(Rectangle r) {
			return r.x + "," + r.y + "," + r.width + "," + r.height;
		}
	}

	/** Stores a point as x,y. */
	static class PointConverter implements ValueConverter<Point> {
		@Override
		public Point parse(String text) {
			// Expects x,y, for example "40, 60". Fewer than two parts throw, and extra parts are
			// ignored.
			String[] p = text.split(",");
			return new Point(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()));
		}

		@Override
		public String format(Point p) {
			return p.x + "," + p.y;
		}
	}
}
