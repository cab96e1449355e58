/*
 * Lazily walks the files under a root taken from a ValueHolder, keeping a stack of FileSource
 * walkers whose top is the deepest directory being read. computeNext pulls from the top walker,
 * pops exhausted walkers and pushes a new walker for each subdirectory found. hasNext and next
 * drive a small state machine so each file is computed once and handed out once. The kind of
 * walker depends on the FlowDirection held in the holder's extra.
 */
package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FileTreeIterator implements Iterator, MappedMarker {

    public Object nextValue;

    public final ValueHolder source;

    public final ArrayDeque stack;

    // 0 = not computed, 1 = value ready, 2 = done, 3 = computing
    public int state;

    public FileTreeIterator(ValueHolder valueHolder) {
        this.source = valueHolder;
        stack = new ArrayDeque<>();
        File file = (File) valueHolder.value;
        if (file.isDirectory()) {
            stack.push(createWalker(file));
            return;
        }
        if (file.isFile()) {
            stack.push(new SingleUseFile(file));
            return;
        }
        // A root that is neither a directory nor a file, such as a missing path, yields no
        // elements at all.
        this.state = 2;
    }

    public final void computeNext() {
        File file;
        while (true) {
            ArrayDeque arrayDeque = this.stack;
            FileSource fileSource = (FileSource) arrayDeque.peek();
            if (fileSource == null) {
                file = null;
                break;
            }
            file = fileSource.getFile();
            if (file == null) {
                arrayDeque.pop();
                continue;
            }
            // A subdirectory other than the current walker's root is not returned here; a walker
            // is pushed for it instead, and it is returned only if that walker yields it as its
            // root.
            if (file.equals(fileSource.file) || !file.isDirectory() || arrayDeque.size() >= Integer.MAX_VALUE) {
                break;
            }
            arrayDeque.push(createWalker(file));
        }
        if (file != null) {
            nextValue = file;
            state = 1;
            return;
        }
        state = 2;
    }

    public final FileBackedStore createWalker(File file) {
        int ordinal = ((FlowDirection) this.source.extra).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new LauncherException();
            }
            return new DirectoryWalker(file);
        }
        return new DirectoryFileIterator(file);
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int current = this.state;
        if (current != 0) {
            if (current != 1) {
                if (current != 2) {
                    // State 3 means a computeNext call never finished, for example because it
                    // threw, so the iterator refuses to go on.
                    throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
                }
                return false;
            }
            return true;
        }
        this.state = 3;
        computeNext();
        return this.state == 1;
    }

    @Override // java.util.Iterator
    public final Object next() {
        int current = this.state;
        if (current == 1) {
            this.state = 0;
            return nextValue;
        }
        if (current != 2) {
            this.state = 3;
            computeNext();
            if (this.state == 1) {
                this.state = 0;
                return nextValue;
            }
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
