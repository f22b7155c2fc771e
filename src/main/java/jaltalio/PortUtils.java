package jaltalio;

/**
 * Questions about the role of an element in the model tree.
 */
public final class PortUtils {
    private PortUtils() {
    }

    /**
     * The configuration containers: ConfigSet sections, the ConfigSetInfo section and the
     * Handle array that holds the config sets.
     */
    public static boolean isConfigElement(Element e) {
        // A Section counts only when it is a direct child of the Model.
        return e instanceof ConfigSetEntry || e instanceof ConfigSetInfo
                || (e instanceof Section && e.getParent() instanceof Model);
    }

    /**
     * A generated element inside the system of a chart block (see BlockUtil.isFiltered).
     */
    public static boolean isHiddenChartSubsystemChild(Element e) {
        Element system = e.getParent();
        // Only the children of a system whose blocks are filtered can be hidden.
        if (!(system instanceof SystemElement) || !BlockUtil.filtersBlocks((SystemElement) system))
            return false;
        // In such a system, every child that is not a block is hidden, and a block only when it is
        // filtered.
        return !(e instanceof Assignment) || BlockUtil.isFiltered((Assignment) e);
    }

    /**
     * A TargetLink simulation frame block.
     */
    public static boolean isTargetLinkFrame(Assignment block) {
        NamedValue maskType = block.getMaskTypeAttribute();
        // A block without a mask type is not a frame, and the type must match exactly, case and
        // all.
        return maskType != null && "TL_SimFrame".equals(maskType.getValue().asString());
    }
}
