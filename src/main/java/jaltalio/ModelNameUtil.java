package jaltalio;

import java.util.regex.Pattern;

/**
 * Contains helper methods for creating legal names for models.
 */
public class ModelNameUtil {

    /**
     * Pattern for finding a recognized model file extension in a filename.
     */
    private static final Pattern MODEL_SUFFIX_PATTERN =
            Pattern.compile(Pattern.quote(Extension.MDL.getExtension())
                    + '|' + Pattern.quote(Extension.SLX.getExtension()));

    private final MatlabNameSanitizer nameHelper =
            new MatlabNameSanitizer();


    /**
     * Creates a new instance using the default rules for naming models.
     */
    public ModelNameUtil() {
        this(new MatlabNameSanitizer());
    }

    /**
     * Creates a new instance.
     *
     * @param validator a fully configured validity checker
     */
    public ModelNameUtil(MatlabNameSanitizer validator) {
        // Reserves 5 characters of the limit for the model extension, for example ".mdl" and a
        // margin. The validator's other settings are not copied.
        nameHelper.setMaxLength(validator.getMaxLength() - 5);
        nameHelper.setPrefix(validator.getPrefix());
    }


    /**
     * Determines whether the name is a valid MATLAB name for a model.
     *
     * @param filename the name to validate (before any file extension is appended)
     * @return {@code true} if the name is valid
     */
    public boolean isValid(String filename) {
        return nameHelper.isValidName(filename);
    }

    /**
     * Modifies the model name to ensure that the name does not violate naming
     * rules for MATLAB/Simulink models.
     *
     * @param filename the model name, not including any file extension
     * @return a valid/sanitized name for a model
     */
    public String sanitize(String filename) {
        return nameHelper.sanitize(filename);
    }

    /**
     * Determines whether the filename of a local model filepath is valid for
     * a specific type of model.
     *
     * @param fileName local filepath for the model
     * @param format an optional format for the model; if not specified, the model
     * type will be based on the file extension
     * @return {@code true} when the filename ends with the expected extension
     * and the name before it is valid
     */
    public boolean hasModelSuffix(String fileName,
                                  ModelFormat format) {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName cannot be null");
        }

        Extension model;
        if (format != null) {
            model = format.getModel();
        } else {
            // Whether fromExtension accepts a whole filename is decided by Extension.
            model = Extension.fromExtension(fileName);
        }
        if (model == null) {
            return false;
        }
        String suffix = model.getExtension();
        if (!fileName.endsWith(suffix)) {
            return false;
        }
        String name = fileName.substring(0, fileName.length()
                - suffix.length());
        return isValid(name);
    }

    /**
     * Modifies a filepath for a MATLAB model to match MATLAB naming rules
     * for models (including the file extension).
     * <p>
     * If the filepath does not have a recognized model suffix and
     * {@code format} is {@code null}, then the {@code .mdl} extension is added.
     * </p>
     *
     * @param fileName the original filepath for a model
     * @param format the format to use, if any
     * @return a filepath for the model file ending with a file extension
     * @throws IllegalArgumentException if {@code fileName} is {@code null}
     */
    public String stripSuffix(String fileName,
                              ModelFormat format) {
        if (fileName == null) {
            throw new IllegalArgumentException("fileName cannot be null");
        }

        // Despite the name, this returns a sanitized name with an extension on the end.
        if (format == null) {
            // accept either recognized extension, defaulting to .mdl
            return stripAndAppend(fileName, MODEL_SUFFIX_PATTERN,
                    Extension.MDL.getExtension());
        }

        // ensure that model filename uses expected file extension
        String ext = format.getModel().getExtension();
        // When format is given, only that format's extension counts as the suffix; any other
        // extension stays in the base and gets sanitized.
        return stripAndAppend(fileName, Pattern.compile(Pattern.quote(ext)), ext);
    }

    private String stripAndAppend(String fileName, Pattern defaultExt,
                                  String newExt) {
        SuffixMatch sm = SuffixMatch.split(fileName, defaultExt);
        // A found suffix is kept and moved to the end; otherwise newExt is appended.
        return sanitize(sm.base) + (sm.suffix != null ? sm.suffix : newExt);
    }
}
