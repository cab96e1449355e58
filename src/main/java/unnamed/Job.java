/*
 * Adds no members and only extends Base.
 */
package unnamed;

public interface Job extends Base {
}
