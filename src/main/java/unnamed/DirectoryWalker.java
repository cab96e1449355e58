/*
 * Extends FileBackedStore so repeated getFile calls hand out one directory's entries without
 * recursing. The first call lists the children lazily, and each later call returns the next child.
 * After the children, the directory itself is returned once, then null on every call. If listFiles
 * returns null, as for a non-directory, only the directory itself is returned.
 */
package unnamed;

import java.io.File;

public final class DirectoryWalker extends FileBackedStore {
    public File[] children;
    public int childIndex;
    public boolean listingFailed;
    public boolean rootVisited;

    public DirectoryWalker(File dir) {
        super(dir);
    }

    @Override
    public File getFile() {
        // Yields the directory's children first, then the directory itself, then null.
        File result;
        if(!listingFailed) {
            if(children == null) {
                File[] listed = this.file.listFiles();
                this.children = listed;
            }
            int localIndex = childIndex;
            File[] childrenArray = children;
            if(childrenArray == null) {
                // listingFailed stops later calls from retrying listFiles.
                this.listingFailed = true;
                result = null;
                if(rootVisited) {
                    return result;
                }
                this.rootVisited = true;
                return this.file;
            }
            if(localIndex < childrenArray.length) {
                // childIndex advances after the read, so each child is returned exactly once.
                result = childrenArray[this.childIndex++];
                return result;
            }
        }
        result = null;
        if(rootVisited) {
            return result;
        }
        this.rootVisited = true;
        return this.file;
    }
}
