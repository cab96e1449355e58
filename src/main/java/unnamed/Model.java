/*
 * One picture of the screensaver slideshow: the content URI StreamLoader opens it from.
 */
package unnamed;

import android.net.Uri;

public final class Model {
    public final Uri uri;

    public Model(Uri uri) {
        this.uri = uri;
    }
}
