/*
 * Marker for read-only collections, ranges and iterators (Kotlin's KMappedMarker); it declares no
 * members.
 */
package unnamed;

public interface MappedMarker {
}
