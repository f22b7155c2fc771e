package jaltalio;

import java.awt.Color;

/**
 * The text and colour of a difference node as seen from one side.
 */
public final class Labels {

	private Labels() {
	}

	/** The element of the job on that side, else the one on another side. */
	static Element elementOf(Job job, MergeSide side) {
		FilterContext context = job.getElementContext();
		// Contributor reads the right element and Base the base element. Any other side reads the
		// left one.
		Element e = side == MergeSide.Contributor ? context.getRightElement()
			: side == MergeSide.Base ? context.getBaseElement() : context.getLeftElement();
		// When that side has no element, the context's main element is used.
		return e != null ? e : context.getElement();
	}

	/** The element's kind and name, as "Block Gain". */
	public static String getText(Job job, MergeSide side) {
		Element e = elementOf(job, side);
		if (e == null) {
			return "";
		}
		// getSectionName gives the kind of element (Block, Line, ...), getTypeName its name.
		String name = e.getTypeName();
		String type = e.getSectionName();
		if (name == null || name.length() == 0) {
			return type == null ? "" : type;
		}
		// For example, name "Gain" with type "Block" gives "Block Gain". An equal name and type
		// give the name once, and an empty name gives the type alone.
		return type == null || type.equals(name) ? name : type + " " + name;
	}

	/** The colour of the job's kind of change. */
	public static Color getColor(Job job, MergeSide side) {
		// The colour depends only on the kind of change, so it is the same for every side.
		ColorValue c = DiffColors.getInstance().colorForChange(job.getElementContext().getKind());
		// Null when no colour is set for this kind.
		return c == null ? null : c.getColor();
	}
}
