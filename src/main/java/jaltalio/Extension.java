/*
 * Maps a file name's extension, ignoring case, to the MDL or SLX constant, and maps constants back
 * to lowercase labels and dotted extensions; any other extension gives null.
 */
package jaltalio;

import com.garravik.module.util.FileUtilities;

public enum Extension {
    MDL, SLX;

    public static Extension fromExtension(String fileName) {
        String ext = FileUtilities.getExtension(fileName).toLowerCase();
        if ("mdl".equals(ext)) {
            return MDL;
        }
        else if ("slx".equals(ext)) {
            return SLX;
        }
        else {
            return null;
        }
    }

    public String getLabel() {
        return this.toString().toLowerCase();
    }
    
    public String getExtension() {
        return "."+ getLabel();
    }
}
