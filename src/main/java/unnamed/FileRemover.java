/*
 * Deletes a file or a whole directory tree off the UI thread. The tree is walked bottom up
 * (FileTreeIterator over a ValueHolder, whose File constructor picks FlowDirection.BOTTOM_UP), so
 * each directory is emptied before it is deleted itself. A file that cannot be deleted is skipped
 * and the rest are still tried. Both callers use kind 1; every kind does the same.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class FileRemover implements Runnable {
    public final File root;
    public final int kind;

    public FileRemover(File root, int kind) {
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A missing root yields no entries, so nothing happens.
        Iterator files = new FileTreeIterator(new ValueHolder(this.root));
        while (files.hasNext()) {
            ((File) files.next()).delete();
        }
    }
}
