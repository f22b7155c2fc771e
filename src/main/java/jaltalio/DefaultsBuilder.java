/*
 * Accumulates defaults sections one element at a time and turns them into a LinkContext. Callers
 * offer each child to accept, which records it in the slot for its type and reports whether it was
 * taken. After all children have been offered, build is called.
 */
package jaltalio;

public final class DefaultsBuilder
{
    private SystemDefaults modelDefaults;
    private BlockDefaults blockDefaults;
    private AnnotationDefaults annotationDefaults;
    private LineDefaults lineDefaults;
    private MaskDefaults maskDefaults;
    private MaskParameterDefaults maskDefaultsEntry;
    private BlockParameterDefaults blockParameterDefaults;

    public boolean accept(Element elt)
    {
        // A later element of the same type overwrites the earlier one in its slot.
        if (elt instanceof SystemDefaults)
            { this.modelDefaults = (SystemDefaults)elt; }
        else if (elt instanceof BlockDefaults)
            { this.blockDefaults = (BlockDefaults)elt; }
        else if (elt instanceof AnnotationDefaults)
            { this.annotationDefaults = (AnnotationDefaults)elt; }
        else if (elt instanceof LineDefaults)
            { this.lineDefaults = (LineDefaults)elt; }
        else if (elt instanceof MaskDefaults)
            { this.maskDefaults = (MaskDefaults)elt;
            // A MaskDefaults that carries its own MaskParameterDefaults also fills that slot. A
            // standalone MaskParameterDefaults accepted later overrides it, and one accepted
            // earlier is overwritten by it.
            if(this.maskDefaults.getMaskDefaultsEntry() != null ){
            this.maskDefaultsEntry = this.maskDefaults.getMaskDefaultsEntry(); }
            }
        else if (elt instanceof MaskParameterDefaults)
            { this.maskDefaultsEntry = (MaskParameterDefaults)elt; }
        else if (elt instanceof BlockParameterDefaults)
            { this.blockParameterDefaults = (BlockParameterDefaults)elt; }
        else {
            // Unrecognised elements change no slot, so the caller can handle them itself.
            return false;
        }
        return true;
    }

    //-------------------------------------------------------------------------

    public LinkContext build()
    {
        // With no defaults seen at all, build returns null rather than an empty context.
        if (modelDefaults == null
            && blockDefaults == null
            && annotationDefaults == null
            && lineDefaults == null
            && maskDefaults == null
            && maskDefaultsEntry == null
            && blockParameterDefaults == null)
        {
            return null;
        }

        return new LinkContext(
            modelDefaults, blockDefaults,
            annotationDefaults, lineDefaults,
            maskDefaults, maskDefaultsEntry, blockParameterDefaults
        );
    }
}
