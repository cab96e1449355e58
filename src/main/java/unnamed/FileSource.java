/*
 * Abstract base holding one file fixed at construction; subclasses supply getFile.
 */
package unnamed;

import java.io.File;

public abstract class FileSource {
    public final File file;
    public FileSource(File file) { this.file = file; }
    public abstract File getFile();
}
