/*
 * Adds no members and only extends Callback3.
 */
package unnamed;

public interface Job extends Callback3 {
}
