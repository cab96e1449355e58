/*
 * Marker interface adding no members to Base.
 */
package unnamed;

public interface ResultSource extends Base {
}
