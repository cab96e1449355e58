/*
 * Runs a callback kept in a static field: kind 0 uses BingWallpaper.pendingCallback and any other
 * kind uses WallhavenWallpaper.pendingCallback. The field is read when run() is called, not when
 * the runnable is created, so a null field at that moment makes the run do nothing.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int kind;

    public CallbackRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        MenuAction callback;
        switch (this.kind) {
            case 0:
                callback = BingWallpaper.pendingCallback;
                if (callback != null) {
                    callback.execute();
                    break;
                }
                break;
            default:
                callback = WallhavenWallpaper.pendingCallback;
                if (callback != null) {
                    callback.execute();
                    break;
                }
                break;
        }
    }
}
