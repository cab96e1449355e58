/*
 * Marker subtype of Callback that declares no members of its own.
 */
package unnamed;

public interface ThemeCallback extends Callback {}
