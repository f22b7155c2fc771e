/*
 * Matches elements sitting in a system whose owning Assignment carries all of the TemplateBlock,
 * BlockChoice and MemberBlocks children, in Exclude mode; Include mode matches all other elements.
 */
package jaltalio;

public class ConfigurableSubsystemFilter extends AbstractElementFilter
{
    public ConfigurableSubsystemFilter(final String name, final FilterMode mode, final boolean enabled) {
        super(name, mode, ELEMENT_KIND, enabled);
    }

    @Override
    public boolean matches(final FilterContext context) {
        boolean b = false;

        final Element t = context.getElement();
        // The instanceof checks guard both casts; an element that is not two levels under an
        // Assignment leaves b false.
        if (t.getParent() instanceof SystemElement) {
            final SystemElement parent = (SystemElement) t.getParent();
            if (parent.getParent() instanceof Assignment) {
                final Assignment grandParent = (Assignment) parent.getParent();
                final NamedValue templateBlock = grandParent.findChild("TemplateBlock");
                final NamedValue blockChoice = grandParent.findChild("BlockChoice");
                final NamedValue memberBlocks = grandParent.findChild("MemberBlocks");
                // If any one of the three children is missing, b stays false.
                b = (templateBlock != null && blockChoice != null && memberBlocks != null);
            }
        }
        return mode == FilterMode.Exclude && b || mode == FilterMode.Include && !b;
    }
}
