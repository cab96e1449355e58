/*
 * Executes two loadables one after the other, discards both results and returns the UNIT
 * placeholder.
 */
package unnamed;

// Runs both loadables in order.
public final class PairSupplier implements Loadable {

    public final int kind;

    public final Loadable first;

    public final Loadable second;

    public PairSupplier(Loadable first, Loadable second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object execute() {
        int kind = this.kind;
        Loadable second = this.second;
        Loadable first = this.first;
        // Both kinds behave identically, so kind does not change the outcome.
        switch(kind) {
            case 0: {
                // Both loadables must be non-null, and if the first throws, the second never runs.
                first.execute();
                second.execute();
                return HttpClient.UNIT;
            }
            default: {
                first.execute();
                second.execute();
                return HttpClient.UNIT;
            }
        }
    }
}
