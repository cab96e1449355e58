/*
 * File name helper: getBaseName gives a file's name without its last extension.
 */
package unnamed;

import java.io.File;

public final class FileUtils {
    /**
     * The name up to its last '.', so photo.2.jpg gives photo.2; a name without a dot is returned
     * whole.
     */
    public static String getBaseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }
}
