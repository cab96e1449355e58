/*
 * Stand-in for the TV's own adb daemon with network debugging on: a small TCP server on a loopback
 * port (tests point the launcher at it with the system property launcher.adb = address()). It
 * speaks the adb wire protocol: CNXN, then AUTH with a random token; a signature from a key it
 * already trusts connects at once, a new public key is put to "the user on the TV" (allow says what
 * they answer: allowed keys are trusted from then on, a denial closes the connection). Once
 * connected it runs "shell:" streams (OPEN, OKAY, WRTE, CLSE): pm grant and appops set are recorded
 * in grants and appOps, any other command answers as sh does for a missing program. Run it by
 * itself with: java stubs.AdbDaemon [port].
 */
package stubs;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;

public final class AdbDaemon implements Closeable {
    static final int CNXN = 0x4e584e43, AUTH = 0x48545541, OPEN = 0x4e45504f, OKAY = 0x59414b4f, CLSE = 0x45534c43, WRTE = 0x45545257;
    private static final byte[] SHA1_PREFIX = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    /** What the user answers when a new key asks to connect. */
    public volatile boolean allow = true;
    /** Trusted public keys (the base64 part of the AUTH payload). */
    public final Set<String> trusted = ConcurrentHashMap.newKeySet();
    /** Permissions granted with pm grant, by package. */
    public final Map<String, Set<String>> grants = new ConcurrentHashMap<>();
    /** App ops set with appops set, by package: "OP MODE". */
    public final Map<String, Set<String>> appOps = new ConcurrentHashMap<>();

    private final ServerSocket server;
    private final SecureRandom random = new SecureRandom();

    private AdbDaemon(int port) throws IOException {
        server = new ServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "adb-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    /** Listens on the loopback address; port 0 picks a free one. */
    public static AdbDaemon start(int port) throws IOException {
        return new AdbDaemon(port);
    }

    /** host:port, the value for launcher.adb. */
    public String address() {
        return server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "adb-stand-in-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Message hello = read(in);
            if (hello.command != CNXN) {
                return;
            }
            byte[] token = new byte[20];
            random.nextBytes(token);
            send(out, AUTH, 1, 0, token);
            while (true) {
                Message auth = read(in);
                if (auth.command != AUTH) {
                    return;
                }
                if (auth.arg0 == 2 && signedByTrusted(token, auth.payload)) {
                    break;
                }
                if (auth.arg0 == 3) {
                    String key = new String(auth.payload, StandardCharsets.UTF_8).split("[ \\x00]")[0];
                    if (!allow) {
                        return;
                    }
                    trusted.add(key);
                    break;
                }
                random.nextBytes(token);
                send(out, AUTH, 1, 0, token);
            }
            send(out, CNXN, 0x01000001, 256 * 1024, "device::ro.product.name=stand-in;\0".getBytes(StandardCharsets.UTF_8));
            int nextId = 1;
            while (true) {
                Message message = read(in);
                if (message.command != OPEN) {
                    continue;
                }
                int id = nextId++;
                String service = new String(message.payload, StandardCharsets.UTF_8).replace("\0", "");
                send(out, OKAY, id, message.arg0, new byte[0]);
                String output = service.startsWith("shell:") ? shell(service.substring(6)) : "unknown service\n";
                if (!output.isEmpty()) {
                    send(out, WRTE, id, message.arg0, output.getBytes(StandardCharsets.UTF_8));
                    read(in);
                }
                send(out, CLSE, id, message.arg0, new byte[0]);
            }
        } catch (IOException e) {
            // the launcher closed the connection
        }
    }

    private String shell(String line) {
        StringBuilder output = new StringBuilder();
        for (String command : line.split(";")) {
            String[] words = command.trim().split("\\s+");
            if (words.length == 4 && words[0].equals("pm") && words[1].equals("grant")) {
                grants.computeIfAbsent(words[2], k -> ConcurrentHashMap.newKeySet()).add(words[3]);
            } else if (words.length == 5 && words[0].equals("appops") && words[1].equals("set")) {
                appOps.computeIfAbsent(words[2], k -> ConcurrentHashMap.newKeySet()).add(words[3] + " " + words[4]);
            } else {
                output.append("/system/bin/sh: ").append(words[0]).append(": inaccessible or not found\n");
            }
        }
        return output.toString();
    }

    /** True when the signature over token verifies with one of the trusted keys. */
    private boolean signedByTrusted(byte[] token, byte[] signature) {
        byte[] expected = new byte[SHA1_PREFIX.length + token.length];
        System.arraycopy(SHA1_PREFIX, 0, expected, 0, SHA1_PREFIX.length);
        System.arraycopy(token, 0, expected, SHA1_PREFIX.length, token.length);
        for (String key : trusted) {
            try {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, publicKey(key));
                if (Arrays.equals(cipher.doFinal(signature), expected)) {
                    return true;
                }
            } catch (Exception e) {
                // not this key
            }
        }
        return false;
    }

    /** Reads adb's key struct: word count, n0inv, modulus and R^2 (little-endian), exponent. */
    private static PublicKey publicKey(String base64) throws Exception {
        ByteBuffer buf = ByteBuffer.wrap(Base64.getDecoder().decode(base64)).order(ByteOrder.LITTLE_ENDIAN);
        int words = buf.getInt();
        buf.getInt();
        byte[] modulus = new byte[words * 4];
        for (int i = modulus.length - 1; i >= 0; i--) {
            modulus[i] = buf.get();
        }
        buf.position(buf.position() + words * 4);
        BigInteger exponent = BigInteger.valueOf(buf.getInt() & 0xffffffffL);
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(new BigInteger(1, modulus), exponent));
    }

    private static final class Message {
        final int command;
        final int arg0;
        final byte[] payload;

        Message(int command, int arg0, byte[] payload) {
            this.command = command;
            this.arg0 = arg0;
            this.payload = payload;
        }
    }

    private static Message read(DataInputStream in) throws IOException {
        byte[] header = new byte[24];
        in.readFully(header);
        ByteBuffer buf = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        int command = buf.getInt();
        int arg0 = buf.getInt();
        buf.getInt();
        int length = buf.getInt();
        buf.getInt();
        if (buf.getInt() != ~command || length < 0 || length > 1 << 20) {
            throw new IOException("bad adb header");
        }
        byte[] payload = new byte[length];
        in.readFully(payload);
        return new Message(command, arg0, payload);
    }

    private static void send(OutputStream out, int command, int arg0, int arg1, byte[] payload) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
        int sum = 0;
        for (byte b : payload) {
            sum += b & 0xff;
        }
        buf.putInt(command).putInt(arg0).putInt(arg1).putInt(payload.length).putInt(sum).putInt(~command).put(payload);
        out.write(buf.array());
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        AdbDaemon daemon = start(args.length > 0 ? Integer.parseInt(args[0]) : 5555);
        System.out.println("adb stand-in on " + daemon.address());
        Thread.currentThread().join();
    }
}
