/*
 * A Loadable that either decodes a scaled bitmap from a content URI or opens that URI as a stream,
 * depending on kind. Kind 0 hands decodeBitmap a kind-1 loader, so opening the stream is
 * left to the decoder. Failures, including IOException, are rethrown unchecked.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public final class StreamLoader implements Loadable {

    public final int kind;
    public final SlideshowView source;
    public final Uri uri;

    public StreamLoader(SlideshowView source, Uri uri, int kind) {
        this.kind = kind;
        this.source = source;
        this.uri = uri;
    }

    @Override
    public final Object execute() {
        try {
            switch (kind) {
                case 0:
                    // Passes a fresh kind-1 loader for the same view and URI as the stream source.
                    return ActivityUtils.decodeBitmap(false, new StreamLoader(source, uri, 1));
                default:
                    // The returned stream is not closed here; whoever calls execute owns it.
                    InputStream stream = source.context.getContentResolver().openInputStream(uri);
                    // A null from the resolver becomes an IOException naming the URI, so callers
                    // never receive null.
                    if (stream == null) {
                        throw new IOException("gone: " + uri);
                    }
                    return stream;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
