/*
 * Produces a value chosen by tag: a filled oval drawable, the external image collection URI, or
 * the UNIT placeholder.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.MediaStore;

// Loadable whose result is picked by tag.
public final class ValueSupplier implements Loadable {

    public final int tag;

    public ValueSupplier(int tag) {
        this.tag = tag;
    }

    @Override
    public final Object execute() {
        switch(this.tag) {
            case 0: {
                // filled oval drawable
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(-47814);
                return drawable;
            }
            case 1:
                // From API 29 the URI comes from getContentUri with the "external" volume name;
                // earlier versions use the fixed constant.
                return Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            case 2:
                Globals.release(null);
                return HttpClient.UNIT;
            // Any unknown tag returns UNIT with no side effect.
            default:
                return HttpClient.UNIT;
        }
    }
}
