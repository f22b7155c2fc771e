package jaltalio;

import java.io.File;

import com.garravik.module.util.FileUtilities;

/**
 * Represents a MATLAB/Simulink model file on disk with a specific name.
 * The model folder/filepath does not have to exist.
 *
 *
 */
public class ModelFile {

    /**
     * System name represented by this object.
     */
    private final String systemName;

    /**
     * The extension that the model file uses.
     */
    private final ModelType type;

    /**
     * Input directory of this model, which might be a relative or
     * absolute path to a folder.
     */
    private final String directory;

    /**
     * Creates a model file from a file.
     * @param file the model file
     * @return a new instance based on the file's path
     */
    public static ModelFile fromFile(File file) {
        // Assumes the file has a parent. A bare name gives a null parent, and how FileUtilities
        // treats that is not shown.
        String folder = FileUtilities.getCanonicalPathOrAbsolute(file.getParentFile());
        String sysName = FileUtilities.removeExtension(file.getName());
        String extension = FileUtilities.getFileExtension(file);
        ModelType type = null;
        if (extension.equals(ModelType.MDL.getExtension())) {
            type = ModelType.MDL;
        } else if (extension.equals(ModelType.SLX.getExtension())) {
            type = ModelType.SLX;
        }
        return new ModelFile(folder, sysName, type);
    }

    public static ModelFile fromPath(String filePath) {
        File file = new File(filePath);
        return ModelFile.fromFile(file);
    }

    /**
     * Creates a new instance.
     *
     * @param directory the input directory value
     * @param systemName the system name (not including any file extension)
     * @param type the type of model file represented by this object, or {@code null}
     */
    public ModelFile(String directory, String systemName, ModelType type) {
        if (systemName == null) {
            throw new IllegalArgumentException("sysName cannot be null");
        }
        // A null directory becomes "", so toString leaves out the separator.
        if (directory == null) {
            directory = "";
        }
        this.directory = directory;
        this.systemName = systemName;
        this.type = type;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (directory.length() > 0) {
            sb.append(directory);
            sb.append(File.separatorChar);
        }
        sb.append(systemName);
        // Example: directory "/a", name "m", type SLX gives "/a/m.slx" on Unix.
        sb.append(getExtension());
        return sb.toString();
    }

    /**
     * The input directory value.
     *
     * @return the directory, or the empty string
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * The file path extension used by the model.
     *
     * @return the extension with a preceding dot, or the empty string if
     * no model type was specified
     */
    public String getExtension() {
        return type != null ? "." + type.getExtension() : "";
    }

    /**
     * The model system name, before any file extension suffixes are appended.
     *
     * @return the system name
     */
    public String getSystemName() {
        return systemName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The null checks cannot fire for directory or systemName because the constructor rules
        // out null, but they do no harm.
        result = prime * result + ((directory == null) ? 0 : directory.hashCode());
        result = prime * result + ((systemName == null) ? 0 : systemName.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ModelFile other = (ModelFile) obj;
        if (directory == null) {
            if (other.directory != null)
                return false;
        } else if (!directory.equals(other.directory))
            return false;
        if (systemName == null) {
            if (other.systemName != null)
                return false;
        } else if (!systemName.equals(other.systemName))
            return false;
        if (type == null) {
            if (other.type != null)
                return false;
        } else if (!type.equals(other.type))
            return false;
        return true;
    }
    
}
