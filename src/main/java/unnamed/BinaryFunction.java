/*
 * Declares a function taking two untyped arguments and returning an untyped result.
 */
package unnamed;

public interface BinaryFunction extends Base {
    Object apply(Object first, Object second);
}
