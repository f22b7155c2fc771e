package jaltalio;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.garravik.module.util.Pair;

/**
 * Where a block and its ports sit in its system's diagram, as Simulink lays them out from the
 * block's Position, Ports and Orientation: inputs spread evenly along the side the block faces
 * away from, outputs along the side it faces, enable and trigger ports in the middle of the side
 * before the inputs' (the top for a block facing right).
 */
public class ScreenshotLocator {
	private final Assignment block;
	private final Rectangle2D.Double bounds = new Rectangle2D.Double();
	private final Map<String, Port> inputs = new HashMap<String, Port>();
	private final Map<String, Port> outputs = new HashMap<String, Port>();

	public ScreenshotLocator(Assignment block) {
		this.block = block;
	}

	public void layout() {
		NamedValue position = block.getPositionAttribute();
		// Position holds left, top, right and bottom. Missing numbers stay 0, so a block without a
		// Position gets an empty box at the origin.
		Matcher numbers = Pattern.compile("-?\\d+").matcher(position == null ? "" : position.getValue().asString());
		int[] p = new int[4];
		for (int i = 0; i < 4 && numbers.find(); i++) {
			p[i] = Integer.parseInt(numbers.group());
		}
		// For example, Position [100, 50, 130, 80] gives x 100, y 50, width 30 and height 30.
		bounds.setRect(p[0], p[1], p[2] - p[0], p[3] - p[1]);
		NamedValue orientation = block.lookupAttribute("Orientation");
		// A missing Orientation, or one not listed below, counts as facing right.
		String facing = orientation == null ? "right" : orientation.getValue().asString();
		PortDirection out = "left".equals(facing) ? PortDirection.WEST
				: "down".equals(facing) ? PortDirection.SOUTH : "up".equals(facing) ? PortDirection.NORTH : PortDirection.EAST;
		// These steps rely on PortDirection listing the four sides in order round the box.
		PortDirection in = PortDirection.values()[(out.ordinal() + 2) % 4];
		PortDirection control = PortDirection.values()[(in.ordinal() + 1) % 4];
		place(inputs, in, count(PortKind.IN), null);
		place(outputs, out, count(PortKind.OUT), null);
		if (count(PortKind.ENABLE) > 0) {
			// Enable and trigger both sit at the middle of the control side; a block with both
			// gets the same point for each.
			place(inputs, control, 1, "enable");
		}
		if (count(PortKind.TRIGGER) > 0) {
			place(inputs, control, 1, "trigger");
		}
	}

	private int count(PortKind kind) {
		Integer n = block.getPortNumber(kind);
		return n == null ? 0 : n;
	}

	/** Puts n ports along the side, port i at (2i-1)/2n of its length; one named port by its name. */
	private void place(Map<String, Port> ports, PortDirection side, int n, String name) {
		for (int i = 1; i <= n; i++) {
			// For example, n = 3 on a side of length 30 puts the ports at 5, 15 and 25.
			double f = (2.0 * i - 1) / (2.0 * n);
			int x = (int) Math.round(side == PortDirection.WEST ? bounds.getX() : side == PortDirection.EAST
					? bounds.getMaxX() : bounds.getX() + f * bounds.getWidth());
			int y = (int) Math.round(side == PortDirection.NORTH ? bounds.getY() : side == PortDirection.SOUTH
					? bounds.getMaxY() : bounds.getY() + f * bounds.getHeight());
			// Numbered ports are keyed "1" to "n", the ids that findSourcePort and findTargetPort
			// look up.
			ports.put(name != null ? name : String.valueOf(i), new Port(new Point(x, y), side));
		}
	}

	/** The output port of that number, and its point; null when the block has no such port. */
	public Pair findSourcePort(String id) {
		Port port = outputs.get(id);
		return port == null ? null : Pair.of(port, port.getPosition());
	}

	/** The input port of that number (or "enable", "trigger"), and its point; null when none. */
	public Pair findTargetPort(String id) {
		Port port = inputs.get(id);
		return port == null ? null : Pair.of(port, port.getPosition());
	}

	/**
	 * Returns the live rectangle, which stays empty until layout runs.
	 */
	public Rectangle2D.Double getBounds() {
		return bounds;
	}
}
