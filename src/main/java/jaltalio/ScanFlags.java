/*
 * Carries the details of one scan: where it was found, its label, its Counts, its owning
 * ModelFormat and three status flags, all fixed in the constructor. Only the valid, dirty and
 * sealed flags can be read back, and nothing here changes dirty or sealed after construction.
 */
package jaltalio;

public class ScanFlags {

    private final long offset;
    private final Counts counts;
    private final boolean valid;
    private final String label;
    private final ModelFormat owner;
    private boolean dirty;
    private boolean sealed;

    public ScanFlags(ModelFormat owner, long offset, String label, Counts counts, boolean valid, boolean dirty, boolean sealed) {
        this.owner = owner;
        this.offset = offset;
        this.label = label;
        this.counts = counts;
        this.valid = valid;
        this.dirty = dirty;
        this.sealed = sealed;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isSealed() {
        return sealed;
    }


}
