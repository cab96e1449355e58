/*
 * Marker interface that adds nothing to Base beyond a distinct type.
 */
package unnamed;

public interface DisplayListener extends Base {
}
