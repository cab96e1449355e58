/*
 * Marker interface extending Hook, with no members of its own.
 */
package unnamed;

public interface LayoutHook extends Hook {}
