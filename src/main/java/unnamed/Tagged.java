/*
 * Marker interface that extends Base and declares nothing of its own.
 */
package unnamed;

public interface Tagged extends Base {
}
