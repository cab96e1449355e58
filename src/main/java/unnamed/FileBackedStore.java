/*
 * Base of the directory walkers that FileTreeIterator stacks: a FileSource whose file is a
 * directory. DirectoryFileIterator hands out the directory first and then its entries (top down);
 * DirectoryWalker hands out the entries first and the directory last (bottom up).
 */
package unnamed;

import java.io.File;

public abstract class FileBackedStore extends FileSource {

    public FileBackedStore(File directory) {
        super(directory);
    }
}
