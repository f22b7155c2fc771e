package jaltalio;

/**
 * Represents which file extension a model file uses.
 *
 */
enum ModelType {

    MDL("mdl"),

    SLX("slx");

    private final String extension;


    private ModelType(String extension) {
        this.extension = extension;
    }

    /**
     * The 3-letter extension value without a preceding dot.
     * @return a file extension value
     */
    public String getExtension() {
        return extension;
    }
}
