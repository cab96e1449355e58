/*
 * Runs target.execute and returns HttpClient.UNIT; both mode values take the same path, so mode
 * never changes what happens.
 */
package unnamed;

public final class ActionRunner implements Loadable {
    public final int mode;
    public final MenuAction2 target;

    @Override
    public final Object execute() {
        switch (mode) {
            case 0:
                target.execute();
                return HttpClient.UNIT;
            default:
                target.execute();
                return HttpClient.UNIT;
        }
    }

    public ActionRunner(MenuAction2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
