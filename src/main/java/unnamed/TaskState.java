/*
 * Lists the three task states: WAIT, DONE and FAIL.
 */
package unnamed;

public enum TaskState {
    WAIT,
    DONE,
    FAIL;
}
