/*
 * Marker interface extending Base, with no members of its own (the eleven-argument function type
 * in TypeIndex).
 */
package unnamed;

public interface ItemMarker extends Base {
}
