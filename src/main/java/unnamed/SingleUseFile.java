/*
 * Hands out its file only once: the first getFile call returns it and marks it consumed, and later
 * calls return null.
 */
package unnamed;

import java.io.File;

public final class SingleUseFile extends FileSource {
   public boolean consumed;

   public SingleUseFile(File file) {
      super(file);
   }

   @Override
   public final File getFile() {
      if (this.consumed) return null;
      this.consumed = true;
      return this.file;
   }
}
