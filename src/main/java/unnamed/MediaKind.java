/*
 * Media kinds PLAIN, PICTURE and VIDEO, with one shared HttpClient constant.
 */
package unnamed;

public enum MediaKind {
    PLAIN,
    PICTURE,
    VIDEO;

    public static final HttpClient defaultClient = new HttpClient(4);

    MediaKind() {
    }

}
