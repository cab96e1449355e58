/*
 * A task with a single execute method; the implementations shown return HttpClient.UNIT when they
 * have no result.
 */
package unnamed;

public interface Loadable extends Callback {
    Object execute();
}
