/*
 * A function of one argument (Kotlin's Function1): apply runs it on the argument and returns its
 * result, or HttpClient.UNIT when it has none.
 */
package unnamed;

public interface ColorBinder extends Base {
    Object apply(Object obj);
}
