/*
 * Keeps the main frame's bounds in step with the bounds preference: each change of that setting is
 * applied to the frame, and a null value falls back to the rectangle from
 * ScreenLayout.getLeftBounds for the frame's screen.
 */
package jaltalio;

import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

class BoundsController implements SettingListener {
	final MainFrame owner;
	ScreenLayout screenHelper;

	BoundsController(MainFrame owner) {
		this.owner = owner;
	}

	public void onBoundsChanged(IniSetting setting, Rectangle before, Rectangle after) {
		applyBounds(after);
	}

	void register() {
		Preferences.getInstance().boundsSetting.addListener(this);
		Preferences.getInstance().addListener(new BoundsSaveListener(this));

		EventQueue.invokeLater(new RectangleUpdater(this));
	}

	void applyBounds(Rectangle bounds) {

		if (bounds == null) {
			bounds = computeBounds();
		}
		owner.setBounds(bounds);
	}

	Rectangle computeBounds() {

		// The screen layout is built once, from the first non-null graphics configuration, and
		// reused after that; until the frame has a configuration, null is returned.
		if (screenHelper != null) {
			return screenHelper.getLeftBounds();
		}
		GraphicsConfiguration config = owner.getGraphicsConfiguration();
		if (config != null) {
			screenHelper = new ScreenLayout(config);
			return screenHelper.getLeftBounds();
		}
		return null;
	}

	@Override
	public void onChange(IniSetting setting, Object before, Object after) {
		onBoundsChanged(setting, (Rectangle) before, (Rectangle) after);
	}
}
