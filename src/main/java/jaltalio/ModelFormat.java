package jaltalio;

/**
 * Represents which type of model file to use.
 */
public enum ModelFormat {

    /**
     * Model name uses file extension {@code .mdl}.
     */
    MDL(Extension.MDL),

    /**
     * Model name uses file extension {@code .mdl}, with MWOPC contents.
     */
    MDL_MWOPC(Extension.MDL),

    /**
     * Model uses file extension {@code .slx}.
     */
    SLX(Extension.SLX);

    private Extension model;

    private ModelFormat(Extension model) {
        this.model = model;
    }

    /**
     * @return the extension representation for this format
     */
    public Extension getModel() {
        return model;
    }
}
