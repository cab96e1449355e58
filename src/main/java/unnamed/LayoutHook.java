/*
 * Marker interface extending Base, with no members of its own.
 */
package unnamed;

public interface LayoutHook extends Base {}
