/*
 * Plays one of two roles, chosen by the constructor. Built from a Socket, it buffers the socket
 * streams and exchanges ADB protocol messages, each a 24-byte little-endian header (command, arg0,
 * arg1, payload length, checksum, magic) followed by the payload. Built from a ContextWrapper, it
 * holds either a HeroCard or a SlideshowView plus the View to display, and close stops and
 * releases whichever was created. The Object fields hold different types in each role, so each
 * method suits only the instance built for its role.
 */
package unnamed;

import android.content.ContextWrapper;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class AdbConnection {
    public final Object socketStream;
    public final Object output;
    public final Object stream;

    /**
     * Blocks until a full header and payload have arrived. read may return fewer bytes than
     * requested, so both loops keep reading until the count is met; end of stream at any point
     * throws IOException.
     */
    public AdbMessage readMessage() throws IOException {
        BufferedInputStream stream = (BufferedInputStream) this.socketStream;
        byte[] header = new byte[24];
        int offset = 0;
        while (offset < 24) {
            int read = stream.read(header, offset, 24 - offset);
            if (read < 0) {
                throw new IOException("adb closed");
            }
            offset += read;
        }
        ByteBuffer buf = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int command = buf.getInt();
        int arg0 = buf.getInt();
        // arg1 is skipped and the checksum and magic fields are never read, so the returned
        // message keeps only command, arg0 and the payload.
        buf.getInt();
        int payloadLength = buf.getInt();
        // The payload length is limited to 1048576 bytes (1 MiB) before the buffer is allocated; a
        // length of 0 gives an empty payload with no further read.
        if (payloadLength < 0 || payloadLength > 1048576) {
            throw new IOException("adb message too long");
        }
        byte[] payload = new byte[payloadLength];
        int received = 0;
        while (received < payloadLength) {
            int read = stream.read(payload, received, payloadLength - received);
            if (read < 0) {
                throw new IOException("adb closed");
            }
            received += read;
        }
        return new AdbMessage(command, arg0, payload);
    }

    public void close() {
        SlideshowView sv = (SlideshowView) this.stream;
        if (sv != null) {
            sv.running = false;
            sv.loaderExecutor.shutdownNow();
            // Bitmaps are recycled and cleared while holding sv.lock, after running has been set
            // to false and the loader executor shut down.
            synchronized (sv.lock) {
                BitmapHolder current = sv.current;
                if (current != null) {
                    current.bitmap.recycle();
                }
                BitmapHolder prev = sv.previous;
                if (prev != null) {
                    prev.bitmap.recycle();
                }
                sv.current = null;
                sv.previous = null;
            }
        }
        HeroCard hc = (HeroCard) this.socketStream;
        if (hc != null) {
            hc.loading = true;
            hc.handler.removeCallbacks(hc.rotateTask);
            hc.executor.shutdownNow();
        }
    }

    public void sendMessage(int command, int arg0, int arg1, byte[] payload) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        buf.putInt(command);
        buf.putInt(arg0);
        buf.putInt(arg1);
        buf.putInt(payload.length);
        // The checksum is written as 0 and the magic as the bitwise NOT of command; for example,
        // command 1 gives magic -2 (0xFFFFFFFE). Header and payload are flushed together.
        buf.putInt(0);
        buf.putInt(~command);
        byte[] header = buf.array();
        BufferedOutputStream out = (BufferedOutputStream) this.output;
        out.write(header);
        out.write(payload);
        out.flush();
    }

    public AdbConnection(ContextWrapper activity) {
        // A HeroCard is built only when the "home" preferences have ss_folder set to tmdb and an
        // API key loads; otherwise stream holds a new SlideshowView.
        this.socketStream = WallpaperUtils.objectsEqual(activity.getSharedPreferences("home", 0).getString("ss_folder", null), "tmdb") && TmdbClient.loadApiKey(activity) != null ? new HeroCard(activity) : null;
        this.stream = this.socketStream == null ? new SlideshowView(activity) : null;
        View view;
        // Falls back to the slideshow view when there is no hero card view
        if (this.socketStream == null || (view = ((HeroCard) this.socketStream).root) == null) {
            stream.getClass();
            view = ((SlideshowView) this.stream).surfaceView;
        }
        this.output = view;
    }

    public AdbConnection(Socket socket) throws IOException {
        this.stream = socket;
        InputStream in = socket.getInputStream();
        in.getClass();
        BufferedInputStream bufferedInputStream;
        if (in instanceof BufferedInputStream) {
            bufferedInputStream = (BufferedInputStream) in;
        } else {
            bufferedInputStream = new BufferedInputStream(in, 8192);
        }
        this.socketStream = bufferedInputStream;
        OutputStream out = socket.getOutputStream();
        out.getClass();
        BufferedOutputStream bufferedOutputStream;
        if (out instanceof BufferedOutputStream) {
            bufferedOutputStream = (BufferedOutputStream) out;
        } else {
            bufferedOutputStream = new BufferedOutputStream(out, 8192);
        }
        this.output = bufferedOutputStream;
    }
}
