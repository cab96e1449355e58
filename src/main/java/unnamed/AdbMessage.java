/*
 * One ADB protocol message as AdbConnection.readMessage returns it: the command word, the first
 * argument and the payload. The second argument, the checksum and the magic of the header are not
 * kept.
 */
package unnamed;

public final class AdbMessage {
    /**
     * The command word, for example CNXN, AUTH, OKAY or WRTE as a little-endian int.
     */
    public final int command;
    public final int arg0;
    /**
     * The bytes that followed the header; empty, never null, when the header gave length 0.
     */
    public final byte[] payload;

    public AdbMessage(int command, int arg0, byte[] payload) {
        this.command = command;
        this.arg0 = arg0;
        this.payload = payload;
    }
}
