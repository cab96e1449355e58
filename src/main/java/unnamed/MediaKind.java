/*
 * Media kinds PLAIN, PICTURE and VIDEO, with one shared Sentinels constant.
 */
package unnamed;

public enum MediaKind {
    PLAIN,
    PICTURE,
    VIDEO;

    public static final Sentinels defaultClient = new Sentinels(4);

    MediaKind() {
    }

}
