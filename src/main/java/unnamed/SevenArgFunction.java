/*
 * Marker for a function of seven arguments, listed by TypeIndex; it adds no members to Base.
 */
package unnamed;

public interface SevenArgFunction extends Base {
}
