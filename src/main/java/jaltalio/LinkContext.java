package jaltalio;

/**
 * The defaults sections of one model (BlockDiagramDefaults or the top-level *Defaults sections),
 * which the Linker adds to the elements they apply to.
 */
public class LinkContext {
    /**
     * Any section may be null when the model has no such section.
     */
    public final SystemDefaults systemDefaults;
    public final BlockDefaults blockDefaults;
    public final AnnotationDefaults annotationDefaults;
    public final LineDefaults lineDefaults;
    public final MaskDefaults maskDefaults;
    public final MaskParameterDefaults maskParameterDefaults;
    public final BlockParameterDefaults blockParameterDefaults;

    public LinkContext(SystemDefaults systemDefaults, BlockDefaults blockDefaults,
            AnnotationDefaults annotationDefaults, LineDefaults lineDefaults, MaskDefaults maskDefaults,
            MaskParameterDefaults maskParameterDefaults, BlockParameterDefaults blockParameterDefaults) {
        this.systemDefaults = systemDefaults;
        this.blockDefaults = blockDefaults;
        this.annotationDefaults = annotationDefaults;
        this.lineDefaults = lineDefaults;
        this.maskDefaults = maskDefaults;
        this.maskParameterDefaults = maskParameterDefaults;
        this.blockParameterDefaults = blockParameterDefaults;
    }

    /**
     * Makes the model the parent of each defaults section that is present.
     */
    public void setModel(Model model) {
        // The order of this array does not matter; every section gets the same parent.
        Element[] sections = { systemDefaults, blockDefaults, annotationDefaults, lineDefaults, maskDefaults,
                maskParameterDefaults, blockParameterDefaults };
        for (Element section : sections) {
            // Absent sections are skipped, so a model with no defaults leaves everything
            // unchanged.
            if (section != null)
                section.setParent(model);
        }
    }
}
