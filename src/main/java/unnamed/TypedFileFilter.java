/*
 * Filters files by one of three fixed rules chosen by mode. Mode 0 accepts regular files whose
 * names do not end in .part. Mode 1 accepts names with extension jpg, jpeg, png or webp in any
 * case. Any other mode accepts names ending in exactly .jpg.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;
import java.util.Set;

public final class TypedFileFilter implements FileFilter {
	public final int mode;

	@Override
	public final boolean accept(File file) {
		switch (this.mode) {
			case 0:
				return file.isFile() && !file.getName().endsWith(".part");
			case 1:
				Set<String> setOf = SetUtils.setOf(new String[]{"jpg", "jpeg", "png", "webp"});
				String name = file.getName();
				int dot = StringUtils.lastDotIndex(name);
				// A name without a dot gives an empty extension, which is rejected. Photo.JPG
				// gives jpg and passes.
				String extension = (dot == -1 ? "" : name.substring(dot + 1, name.length())).toLowerCase(Locale.ROOT);
				return setOf.contains(extension);
			default:
				return ((File) file).getName().endsWith(".jpg");
		}
	}

	public TypedFileFilter(int mode) {
		this.mode = mode;
	}
}
