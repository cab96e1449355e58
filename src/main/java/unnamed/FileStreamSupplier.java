/*
 * Opens a FileInputStream on the stored file each time execute runs; both mode branches behave the
 * same. A FileNotFoundException for a missing or unreadable file is rethrown unchecked through
 * sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

// Creates a FileInputStream for a given File.
public final class FileStreamSupplier implements Loadable {
    public final File file;
    public final int mode;

    public FileStreamSupplier(File file, int mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public Object execute() {
        try {
            switch(this.mode) {
                case 0: {
                    return new FileInputStream(this.file);
                }
                default: {
                    return new FileInputStream(this.file);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
