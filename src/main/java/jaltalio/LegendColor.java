/*
 * Twelve legend colors, each holding RGB components and a message key. toString and getLabel both
 * return the localized label from Messages, so the constant name is only available through name().
 */
package jaltalio;

import java.awt.Color;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public enum LegendColor {

	black(0,0,0,MessageKey.legend_block_color_black),
	white(255,255,255,MessageKey.legend_block_color_white),
	red(230,0,0,MessageKey.legend_block_color_red),
	green(0,209,0,MessageKey.legend_block_color_green),
	blue(0,0,204,MessageKey.legend_block_color_blue),
	cyan(0,209,209,MessageKey.legend_block_color_cyan),
	magenta(255,66,209,MessageKey.legend_block_color_magenta),
	yellow(232,209,82,MessageKey.legend_block_color_yellow),
	gray(128,128,128,MessageKey.legend_block_color_gray),
	lightBlue(97,189,252,MessageKey.legend_block_color_lightBlue),
	orange(255,128,0,MessageKey.legend_block_color_orange),
	darkGreen(107,150,61,MessageKey.legend_block_color_darkGreen);

	public static LegendColor fromName(String name) {
		// Enum.valueOf matches the constant name exactly, so "red" resolves but "Red" or a label
		// throws.
		return Enum.valueOf(LegendColor.class, name);
	}
	
	public final int r;
	public final int g;
	public final int b;
	private final MessageKey labelKey;

	LegendColor(int r, int g, int b, MessageKey labelKey) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Messages.getString(labelKey);
	}

	public String getLabel() {
		return Messages.getString(labelKey);
	}

	public Color getColor() {
		// Builds a new Color on each call.
		return new Color(r,g,b);
	}

	public static LegendColor parse(String s) {
		return LegendColor.fromName(s);
	}

	public static LegendColor parseOrDefault(String s, LegendColor defaultValue) {
		// Any exception from parse, including an unknown name or null, yields defaultValue.
		try {
			return parse(s);
		} catch(Exception e) {
			return defaultValue;
		}
	}
	
}
