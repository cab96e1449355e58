/*
 * Marker interface extending Base, with no members of its own (the twelve-argument function type
 * in TypeIndex).
 */
package unnamed;

public interface ImageSource extends Base {
}
