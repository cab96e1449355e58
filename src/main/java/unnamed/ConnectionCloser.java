/*
 * Shuts down an UploadServer by clearing its running flag, closing the listening socket and any
 * accepted client socket, and detaching it from the activity if it is still the activity's
 * uploadServer. Both kinds run the same steps. Any exception from closing, including a checked
 * IOException, leaves through rethrow, so execute does not have to declare it.
 */
package unnamed;

import dev.welrirel.launcher.MainActivity;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionCloser implements Callback {
    public final int kind;
    public final AtomicBoolean running;
    public final UploadServer connection;
    public final MainActivity activity;

    public ConnectionCloser(AtomicBoolean running, UploadServer connection, MainActivity activity, int kind) {
        this.kind = kind;
        this.running = running;
        this.connection = connection;
        this.activity = activity;
    }

    @Override public Object execute() {
        try {
            switch (kind) {
                default: {
                    AtomicBoolean running = this.running;
                    UploadServer connection = this.connection;
                    MainActivity activity = this.activity;
                    // The flag is cleared before the sockets close, so code that checks running
                    // after the close already sees false.
                    running.set(false);
                    connection.serverSocket.close();
                    Socket socket = connection.socket;
                    // A null client socket is skipped. If closing the server socket throws, the
                    // later steps do not run.
                    if (socket != null) {
                        socket.close();
                    }
                    // The identity check leaves a different server that the activity now holds
                    // untouched.
                    if (activity.uploadServer == connection) {
                        activity.uploadServer = null;
                    }
                    return HttpClient.UNIT;
                }
                case 0: {
                    AtomicBoolean running = this.running;
                    UploadServer connection = this.connection;
                    MainActivity activity = this.activity;
                    running.set(false);
                    connection.serverSocket.close();
                    Socket socket = connection.socket;
                    if (socket != null) {
                        socket.close();
                    }
                    if (activity.uploadServer == connection) {
                        activity.uploadServer = null;
                    }
                    return HttpClient.UNIT;
                }
            }
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
