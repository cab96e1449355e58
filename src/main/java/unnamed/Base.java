/*
 * Marker for every function type of the launcher (Kotlin's Function): the function interfaces
 * such as Callback, ColorBinder and BinaryFunction extend it, and it declares no members.
 */
package unnamed;

public interface Base {
}
