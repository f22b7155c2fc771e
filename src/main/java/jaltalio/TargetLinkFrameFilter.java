/*
 * Matches elements hidden inside a frame, as judged by PortUtils.isTargetLinkFrame, by checking
 * the ancestors two and four levels up. The result does not depend on mode.
 */
package jaltalio;

public class TargetLinkFrameFilter extends AbstractElementFilter
{
    public TargetLinkFrameFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext fc) {
        final Element t = fc.getElement();

        if (t instanceof AbstractElement) {
            final Element rootCandidate = t.getParent().getParent();

            // Case one: the grandparent itself is a frame; every element under it matches except
            // an Assignment labelled Subsystem.
            if (rootCandidate instanceof Assignment) {
                final Assignment assignment = (Assignment) rootCandidate;
                if (PortUtils.isTargetLinkFrame(assignment)) {
                    if (t instanceof Assignment) {
                        if (t.getLabel().equals("Subsystem"))
                            return false;
                    }
                    return true;
                }
                // Case two: the grandparent is an Assignment labelled Subsystem whose own
                // grandparent is a frame; everything matches except an Assignment with the frame's
                // label.
                if (rootCandidate.getLabel().equals("Subsystem")) {
                    final Element rootCandidate2 = rootCandidate.getParent().getParent();
                    if (rootCandidate2 instanceof Assignment) {
                        final Assignment assignment2 = (Assignment) rootCandidate2;
                        if (PortUtils.isTargetLinkFrame(assignment2)) {
                            if (t instanceof Assignment) {
                                if (t.getLabel().equals(rootCandidate2.getLabel()))
                                    return false;
                            }
                            return true;
                        }
                    }
                }
            }
        }
        // Elements that are not AbstractElement, and grandparents that are not Assignments, never
        // match.
        return false;
    }
}
