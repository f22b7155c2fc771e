/*
 * Locates a MATLAB installation on disk by checking folder layouts. A platform folder qualifies
 * when it holds both the executable and the engine library under the Windows or Linux names. An
 * installation root is the nearest ancestor whose bin folder contains such a platform folder.
 * findMatlabRoot walks up from a starting path to that root, then resolves and checks the folder
 * for the running platform before returning its canonical file.
 */
package jaltalio;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;

import org.apache.log4j.Logger;

public class MatlabRootFinder {
    private static final Logger LOG = Logger.getLogger(MatlabRootFinder.class);

    /**
     * Accepts either naming layout, whatever system is running.
     */
    public static boolean isMatlabRoot(File folder) {
        if (! folder.isDirectory()) return false;
        return hasWindowsLayout(folder) || hasLinuxLayout(folder);
    }

    private static boolean hasWindowsLayout(File folder) {
        File matlabExe = new File(folder, "matlab.exe");
        File libEng = new File(folder, "libeng.dll");
        return matlabExe.exists() && libEng.exists();
    }

    private static boolean hasLinuxLayout(File folder) {
        File matlab = new File(folder,"MATLAB");
        File libEng = new File(folder, "libeng.so");
        return matlab.exists() && libEng.exists();
    }


    /**
     * Stricter than isMatlabRoot: the folder name must equal the current platform's folder, for
     * example win64 on 64-bit Windows, and only the running system's layout is checked.
     */
    public static boolean isPlatformRoot(File folder) {
        if (! folder.isDirectory()) return false;

        if (!getPlatformFolder().equals(folder.getName())) return false;

        if (Platform.isWindows()) {
            return hasWindowsLayout(folder);
        }
        if (Platform.isLinux()) {
            return hasLinuxLayout(folder);
        }
        return false;
    }

    /**
     * Returns null when no installation root lies above the path, or when the current platform
     * folder is missing or fails the layout check.
     */
    public static File findMatlabRoot(File maybeSubDir) {
        Path matlab = MatlabRootFinder.findMatlabRootPath(maybeSubDir.toPath());
        if (matlab == null) {
            return null;
        }
        Path platform = (new MatlabRoot(matlab)).getCurrentPlatformPath();
        if (! Files.isDirectory(platform)) {
            return null;
        }
        File platformFile = platform.toFile();
        if (! isPlatformRoot(platformFile)) {
            return null;
        }
        return CanonicalFiles.canonicalFile(platformFile);
    }

    /**
     * Any of the four known platform folders qualifies, so an installation built for another
     * system is still recognized.
     */
    public static boolean hasMatlabBin(Path mayBeMatlabRoot) {
        if (! Files.isDirectory(mayBeMatlabRoot)) {
            return false;
        }
        Path bin = mayBeMatlabRoot.resolve("bin");
        if (! Files.isDirectory(bin)) {
            return false;
        }
        for (Object f1 : platformFolders()) {
            String f = (String) f1;
            File platformRoot = bin.resolve(f).toFile();
            if (isMatlabRoot(platformRoot)) {
                return true;
            }
        }
        return false;
    }

    public static File findMatlabRootOf(File file) {
        Path root = findMatlabRootPath(file.toPath());
        return root == null ? null : CanonicalFiles.canonicalFile(root.toFile());
    }

    /**
     * Checks the path itself first, then each parent up to the top of the path, so the nearest
     * match wins.
     */
    public static Path findMatlabRootPath(Path file) {
        if (file == null) {
            return null;
        }
        for (Path path = file; path != null; path = path.getParent()) {
            if (hasMatlabBin(path)) {
                return path;
            }
        }
        return null;
    }

    public static String getPlatformFolder() {
        return platformFolderName(Platform.current());
    }

    /**
     * Maps operating system and architecture to the folder name under bin; for example, Linux on
     * AMD64 gives glnxa64. A missing architecture or an unhandled system throws
     * UnsupportedOperationException.
     */
    static String platformFolderName(Platform platform) {
        if (platform.getOs() == Os.WINDOWS) {
            Arch arch = platform.getArch();
            if (arch == null) {
                throw new UnsupportedOperationException("Platform does not specify an architecture: " + platform);
            }
            switch (arch) {
                case X86:
                    return "win32";
                case AMD64:
                    return "win64";
            }
            throw new UnsupportedOperationException("Unsupported architecture: " + arch);
        } else if (platform.getOs() == Os.LINUX) {
            Arch arch = platform.getArch();
            if (arch == null) {
                throw new UnsupportedOperationException("Platform does not specify an architecture: " + platform);
            }
            switch (arch) {
                case X86:
                    return "glnx86";
                case AMD64:
                    return "glnxa64";
            }
            throw new UnsupportedOperationException("Unsupported architecture: " + arch);
        } else {
            throw new UnsupportedOperationException("Unsupported platform: " + platform);
        }
    }

    private static Collection platformFolders() {
        return Arrays.asList("win32", "win64", "glnx86", "glnxa64");
    }
}
