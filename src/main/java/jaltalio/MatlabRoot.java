package jaltalio;

import java.nio.file.Path;

/**
 * Provides functionality for navigating and querying the MATLAB installation
 * directory.
 */
public class MatlabRoot {
    /**
     * Never null; the constructor enforces it.
     */
    private final Path rootPath;

    /**
     * Creates a new instance.
     *
     * @param rootPath path to the MATLAB installation root
     */
    public MatlabRoot(Path rootPath) {
        if (rootPath == null) {
            throw new IllegalArgumentException("rootPath cannot be null");
        }

        this.rootPath = rootPath;
    }

    /**
     * The path to the MATLAB installation root.
     *
     * @return the path
     */
    public Path getRootPath() {
        return rootPath;
    }

    /**
     * The path to the 'bin' directory.
     *
     * @return a path within the installation root
     */
    public Path getBinPath() {
        // Only builds the path; nothing here checks that the directory exists.
        return getRootPath().resolve("bin");
    }

    /**
     * Returns the path to the platform-specific MATLAB installation directory.
     *
     * @param platform the platform
     * @return a path within the installation root
     */
    public Path getPlatformPath(Platform platform) {
        // Throws UnsupportedOperationException for platforms with no folder name.
        return getBinPath().resolve(MatlabRootFinder.platformFolderName(platform));
    }

    /**
     * Returns the path to the MATLAB installation directory for the current
     * platform.
     *
     * @return a path within the installation root
     */
    public Path getCurrentPlatformPath() {
        return getPlatformPath(Platform.current());
    }

}
