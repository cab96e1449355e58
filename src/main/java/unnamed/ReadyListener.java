/*
 * Marker interface that adds no members to Base; its implementers differ from other Base types
 * only by type.
 */
package unnamed;

public interface ReadyListener extends Base {
}
