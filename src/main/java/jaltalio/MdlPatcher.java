package jaltalio;

/**
 * Patches for models read from .mdl text: the System of a subsystem block carries the block's
 * name again, which a .slx does not store and which the system's label never reads (it comes from
 * the owning block); it is removed so both formats give the same tree.
 */
public class MdlPatcher {

	public void apply(SystemElement top) {
		if (top == null)
			return;
		// The recursion reaches subsystems at any depth; assignments without a subsystem are
		// skipped.
		for (Object o : top.getAssignments()) {
			SystemElement inner = ((Assignment) o).getSubsystem();
			if (inner != null) {
				inner.getModel().removeByName("Name");
				apply(inner);
			}
		}
	}
}
