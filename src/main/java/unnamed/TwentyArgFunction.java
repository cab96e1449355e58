/*
 * Marker for a function of twenty arguments, listed by TypeIndex; it adds no members to Base.
 */
package unnamed;

public interface TwentyArgFunction extends Base {
}
