package jaltalio;

import java.io.File;

/**
 * What a report is about: the tool that wrote it, the compared models (left, right and, in a
 * merge, their base) and the result of their comparison.
 */
public class ToolInfo {
    private final String name;
    private final String version;
    private final ComparisonResult result;
    private final ModelInfo base;
    private final ModelInfo left;
    private final ModelInfo right;

    public ToolInfo(String name, String version, ComparisonResult result, ModelInfo base, ModelInfo left,
            ModelInfo right) {
        this.name = name;
        this.version = version;
        this.result = result;
        // A missing base becomes an empty ModelInfo, so the base getters return null or false
        // rather than throwing. Use isAvailable to tell the two cases apart.
        this.base = base != null ? base : new ModelInfo(null, null, null, null, false);
        // Left and right are not defaulted, so their getters need them set.
        this.left = left;
        this.right = right;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public ComparisonResult getResult() {
        return result;
    }

    public ModelInfo getBaseInfo() {
        return base;
    }

    /**
     * The path of the node's element in the left model, or null when it is not there.
     */
    public String getLeftPath(Job job) {
        // The node must have an element context, or this throws.
        return pathOf(job.getElementContext().getLeftElement());
    }

    public String getRightPath(Job job) {
        return pathOf(job.getElementContext().getRightElement());
    }

    /**
     * The path of an element as Simulink writes it: the model name, then the names of the blocks
     * down to the element, joined by "/". A subsystem's system has the path of its block.
     */
    static String pathOf(Element element) {
        if (element == null) {
            return null;
        }
        Element parent = element.getParent();
        // Elements in the top two levels are named alone. The top system's name is the model
        // label, so every path starts with it.
        if (parent == null || parent.getParent() == null) {
            return nameOf(element);
        }
        // Skipping the system gives its blocks model/Sub/Gain rather than model/Sub/Sub/Gain.
        if (element instanceof SystemElement && parent instanceof Assignment) {
            return pathOf(parent);
        }
        return pathOf(parent) + "/" + nameOf(element);
    }

    /**
     * The name of an element, or its kind (Block, Line...) when it has none.
     */
    static String nameOf(Element element) {
        // getTypeName may give null, and then the section name is used instead.
        String name = element.getTypeName();
        return name != null ? name : element.getSectionName();
    }

    public String getBaseModelLabel() {
        return base.label;
    }

    public File getBaseModelFile() {
        return base.file;
    }

    public String getBaseSimulinkVersion() {
        return base.simulinkVersion;
    }

    public String getBaseSubsystemPath() {
        return base.subsystemPath;
    }

    public boolean getBaseLibraryLinks() {
        return base.libraryLinksBroken;
    }

    public String getLeftModelLabel() {
        return left.label;
    }

    public File getLeftModelFile() {
        return left.file;
    }

    public String getLeftSimulinkVersion() {
        return left.simulinkVersion;
    }

    public String getLeftSubsystemPath() {
        return left.subsystemPath;
    }

    public boolean getLeftLibraryLinks() {
        return left.libraryLinksBroken;
    }

    public String getRightModelLabel() {
        return right.label;
    }

    public File getRightModelFile() {
        return right.file;
    }

    public String getRightSimulinkVersion() {
        return right.simulinkVersion;
    }

    public String getRightSubsystemPath() {
        return right.subsystemPath;
    }

    public boolean getRightLibraryLinks() {
        return right.libraryLinksBroken;
    }

    /**
     * One compared model: its file, the label given to it, the Simulink version it was saved with,
     * the subsystem compared (null for the whole model) and whether its library links were broken.
     */
    public static class ModelInfo {
        final File file;
        final String label;
        final String simulinkVersion;
        final String subsystemPath;
        final boolean libraryLinksBroken;

        public ModelInfo(File file, String label, String simulinkVersion, String subsystemPath,
                boolean libraryLinksBroken) {
            this.file = file;
            this.label = label;
            this.simulinkVersion = simulinkVersion;
            this.subsystemPath = subsystemPath;
            this.libraryLinksBroken = libraryLinksBroken;
        }

        /**
         * Available only with a file, which the empty base default never has.
         */
        public boolean isAvailable() {
            return file != null;
        }
    }
}
