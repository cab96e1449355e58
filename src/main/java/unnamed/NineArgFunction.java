/*
 * Marker for a function of nine arguments, listed by TypeIndex; it adds no members to Base.
 */
package unnamed;

public interface NineArgFunction extends Base {
}
