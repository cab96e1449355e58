/*
 * Walks a directory one level deep. The first getFile call returns the root itself, later calls
 * return its direct entries in listFiles order, and null marks the end.
 */
package unnamed;

import java.io.File;

public final class DirectoryFileIterator extends FileBackedStore {
    public boolean started;
    public File[] files;
    public int position;

    @Override
    public final File getFile() {
        if (!this.started) {
            this.started = true;
            return this.file;
        }
        File[] fileArr = this.files;
        if (fileArr != null && this.position >= fileArr.length) {
            return null;
        }
        // The listing is made on the second call. A null listing, as for a non-directory or an I/O
        // error, or an empty one returns null.
        if (fileArr == null) {
            File[] listFiles = this.file.listFiles();
            this.files = listFiles;
            if (listFiles == null) {
                return null;
            }
            if (listFiles.length == 0) {
                return null;
            }
        }
        File[] fileArr2 = this.files;
        int i = this.position;
        this.position = i + 1;
        return fileArr2[i];
    }

    public DirectoryFileIterator(File file) {
        super(file);
    }
}
