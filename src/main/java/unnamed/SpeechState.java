/*
 * Four fixed states; their ordinals run from DONE at 0 to FAILED at 3 in declaration order.
 */
package unnamed;

public enum SpeechState {
    DONE,
    NOT_LISTENING,
    NOT_ALLOWED,
    FAILED
}
