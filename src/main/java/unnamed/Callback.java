/*
 * A function without arguments (Kotlin's Function0): execute runs it and returns its result, or
 * HttpClient.UNIT when it has none. Loadable is the same function type and extends it.
 */
package unnamed;

public interface Callback extends Base {
    Object execute();
}
