/*
 * Marker for a function of four arguments, listed by TypeIndex; it adds no members to Base.
 */
package unnamed;

public interface ExtendedCallback extends Base {
}
