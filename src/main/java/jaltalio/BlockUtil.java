package jaltalio;

import java.util.Map;

/**
 * Questions about Simulink blocks that several element classes ask.
 */
public final class BlockUtil {
    private BlockUtil() {
    }

    /**
     * A block that holds a Stateflow chart: an SFBlockType other than NONE, or the older
     * "Stateflow" mask type.
     */
    public static boolean isChartBlock(Assignment block) {
        NamedValue sfType = block.getSFBlockTypeAttribute();
        // SFBlockType decides whenever it is present, even if the mask type says Stateflow.
        if (sfType != null)
            return !"NONE".equals(sfType.getValue().asString());
        NamedValue maskType = block.getMaskTypeAttribute();
        return maskType != null && "Stateflow".equals(maskType.getValue().asString());
    }

    /**
     * An atomic subchart is a chart block inside a chart's subsystem.
     */
    public static boolean isSubchartBlock(Assignment block) {
        // Only the chart test is made here; whether the block is inside a chart's subsystem is for
        // the caller to establish.
        return isChartBlock(block);
    }

    /**
     * A subsystem inside a chart's subsystem that holds no chart (an atomic box, a Simulink
     * function or a Simulink based state).
     */
    public static boolean isSpecialBlock(Assignment block) {
        // A chart block is never special, even when its type is SubSystem.
        return !isChartBlock(block) && "SubSystem".equals(block.getBlockType());
    }

    public static boolean hasMaskChart(Assignment block) {
        // False for a null block.
        return block != null && block.getMaskObject() != null;
    }

    /**
     * A library link: a Reference block or one that names its source block.
     */
    public static boolean isLinked(Assignment block) {
        if (block == null)
            return false;
        NamedValue type = block.getBlockTypeAttribute();
        // Any SourceBlock attribute makes the block a link, whatever its type.
        return block.getSourceBlockAttribute() != null || (type != null && "Reference".equals(type.getValue().asString()));
    }

    /**
     * The mask type, which names the TargetLink block kind (TL_...).
     */
    public static NamedValue getBlockTypeAttribute(Assignment block) {
        return block.getMaskTypeAttribute();
    }

    /**
     * The Version of the model that holds the block, or null if it is not known.
     */
    public static MatlabVersion getModelVersion(Assignment block) {
        Element e = block;
        // Null when no Model is at or above the block, or when that model has no Version.
        while (e != null && !(e instanceof Model))
            e = e.getParent();
        if (e == null)
            return null;
        NamedValue version = ((Model) e).getVersion();
        return version == null ? null : MatlabVersion.parse(version.getValue().asString());
    }

    /**
     * The nearest block at or above the element.
     */
    public static Assignment resolveBlock(Element element) {
        Element e = element;
        // The element itself counts. The result is null when no block is found.
        while (e != null && !(e instanceof Assignment))
            e = e.getParent();
        return (Assignment) e;
    }

    /**
     * The system of a chart block is the chart's generated implementation.
     */
    public static boolean filtersBlocks(SystemElement system) {
        Element owner = system.getParent();
        return owner instanceof Assignment && isChartBlock((Assignment) owner);
    }

    /**
     * In a chart's system only the ports and subsystems stand for chart content; the other
     * blocks are generated.
     */
    public static boolean isFiltered(Assignment block) {
        NamedValue type = block.getBlockTypeAttribute();
        // A block with no BlockType attribute is filtered as well.
        if (type == null)
            return true;
        String t = type.getValue().asString();
        return !(t.equals("Inport") || t.equals("Outport") || t.equals("TriggerPort") || t.equals("EnablePort")
                || t.equals("ActionPort") || t.equals("SubSystem"));
    }

    /**
     * A system whose generated blocks are left out of the comparison (see filtersBlocks).
     */
    public static boolean isExpandable(SystemElement system) {
        return filtersBlocks(system);
    }

    public static boolean isHidden(Assignment block) {
        return isFiltered(block);
    }

    /**
     * True when one of the block's lists is an interface list holding an element.
     */
    public static boolean hasLabel(Assignment block) {
        for (Object list : block.getListDataList()) {
            if (((ListData) list).isInterfaceList() && ((ListData) list).getElement() != null)
                return true;
        }
        return false;
    }

    /**
     * A subsystem block: its own port blocks are left out of its neighbours.
     */
    public static boolean isFlagged(Element element) {
        return element instanceof Assignment && ((Assignment) element).getSubsystem() != null;
    }

    public static boolean isFlaggedPort(Assignment block) {
        String type = block.getBlockType();
        return "Inport".equals(type) || "Outport".equals(type);
    }

    /**
     * The block of the system whose port number or, failing that, name is the given text.
     */
    public static Assignment findByName(SystemElement system, String name) {
        for (Object o : system.getAssignments()) {
            NamedValue port = ((Assignment) o).findChild("Port");
            if (port != null && name.equals(port.getValue().asString()))
                return (Assignment) o;
        }
        // Port numbers are checked for all blocks before any name, so a block named "2" loses to
        // the block with port 2.
        for (Object o : system.getAssignments()) {
            if (name.equals(((Assignment) o).getLabel()))
                return (Assignment) o;
        }
        return null;
    }

    /**
     * With a subsystem path given for a side (-leftSubsystemPath, -rightSubsystemPath,
     * -baseSubsystemPath), its model is compared from that subsystem: its system becomes the
     * model's top system.
     *
     * @param models the read models, by the name of their option (leftModel, rightModel, baseModel)
     * @throws InvalidSubsystemPathException if a path names no subsystem of its model
     */
    public static void startAtSubsystems(Map<String, String> options, Map<String, NodeContext> models)
            throws InvalidSubsystemPathException {
        for (String side : new String[] { "left", "right", "base" }) {
            // Example: side "left" reads the option leftSubsystemPath and the model leftModel.
            String path = options.get(side + "SubsystemPath");
            NodeContext model = models.get(side + "Model");
            // An empty path or a missing model leaves that side's top system unchanged.
            if (!isNullOrEmpty(path) && model != null) {
                // Sides go left, right, base: a bad path throws after the earlier sides have
                // already been changed.
                model.getHeader().topSystem = findSystem(model.getHeader(), path);
            }
        }
    }

    /**
     * The system that a Simulink path names: the model's name, then the names of the subsystem
     * blocks down to it ("//" is a '/' inside a name).
     */
    static SystemElement findSystem(Model model, String path) throws InvalidSubsystemPathException {
        // Splits only on single slashes: "m/a//b/c" gives "m", "a//b", "c".
        String[] names = path.split("(?<!/)/(?!/)");
        // The first name must equal the model's label, or nothing is found.
        SystemElement system = names[0].equals(model.getLabel()) ? model.topSystem : null;
        // Stops at the first name that matches no block, or a block without a subsystem.
        for (int i = 1; i < names.length && system != null; i++) {
            Assignment block = findByName(system, names[i].replace("//", "/"));
            system = block == null ? null : block.getSubsystem();
        }
        // A path holding only the model's name returns the top system.
        if (system == null) {
            throw new InvalidSubsystemPathException("The subsystem path " + path + " names no subsystem of the model "
                    + model.getLabel() + ".");
        }
        return system;
    }

    public static boolean isNullOrEmpty(String path) {
        return path == null || path.isEmpty();
    }

    /**
     * A block path as shown to the user: line breaks in block names become spaces.
     */
    public static String getDisplayPath(String path) {
        // Example: "Sub\nsystem" is shown as "Sub system". Only '\n' is replaced.
        return path.replace('\n', ' ');
    }

    /**
     * The model that holds the element.
     */
    public static Model getModel(Element element) {
        for (Element e = element; e != null; e = e.getParent()) {
            if (e instanceof Model) {
                return (Model) e;
            }
        }
        // Fallback when no Model is above. The element must not be null.
        return element.getLocation().getHeader();
    }

    /**
     * Whether a Stateflow object owned by the block can't be printed through the block's
     * subsystem: there is no block, or it holds no subsystem.
     */
    public static boolean shouldSkip(Assignment block) {
        return block == null || block.getSubsystem() == null;
    }

    /**
     * The system as MATLAB names it, quoted: the model's name for its top system, else the path of
     * the block that holds it.
     */
    public static String getSystemLabel(Model model, SystemElement system) {
        // A system owned by a block is named by that block's path; any other system is the top
        // system, named after the model.
        if (system.getParent() instanceof Assignment) {
            return getAssignmentLabel(model, (Assignment) system.getParent());
        }
        return ParseUtil.quote(model.getLabel());
    }

    /**
     * The block's Simulink path, quoted.
     */
    public static String getAssignmentLabel(Model model, Assignment block) {
        return ParseUtil.quote(ModelLoader.blockPath(model.getLabel(), block));
    }
}
