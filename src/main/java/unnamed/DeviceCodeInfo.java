/*
 * What a watch-list service answers when a sign-in starts (ServiceAuth.startSignIn): the code the
 * user types (title; empty for TMDB, which needs none), the page to visit, the device code or
 * request token that pollToken sends, the poll interval and lifetime in seconds, and the address
 * the QR code holds. DeferredUiTask draws the sign-in screen from it.
 */
package unnamed;

public final class DeviceCodeInfo {
    public final String title;
    public final String visitUrl;
    public final String deviceCode;
    public final int interval;
    public final int expiresIn;
    public final String qrPayload;

    public DeviceCodeInfo(String title, String visitUrl, String deviceCode, int interval, int expiresIn, String qrPayload) {
        this.title = title;
        this.visitUrl = visitUrl;
        this.deviceCode = deviceCode;
        this.interval = interval;
        this.expiresIn = expiresIn;
        this.qrPayload = qrPayload;
    }
}
