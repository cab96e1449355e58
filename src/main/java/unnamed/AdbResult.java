/*
 * The outcome of connecting to the TV's adb over the network; the ordinals run from DONE at 0
 * to FAILED at 3 in declaration order.
 */
package unnamed;

public enum AdbResult {
    DONE,
    NOT_LISTENING,
    NOT_ALLOWED,
    FAILED
}
