/*
 * A Loadable that clears the holder's flag and returns HttpClient.UNIT; both kinds behave the
 * same.
 */
package unnamed;

public final class ResetTask implements Loadable {

    public final int kind;
    public final SerializableFlag holder;

    public ResetTask(SerializableFlag holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Object execute() {
        int kind = this.kind;
        SerializableFlag holder = this.holder;
        switch (kind) {
            case 0:
                holder.value = false;
                return HttpClient.UNIT;
            default:
                holder.value = false;
                return HttpClient.UNIT;
        }
    }
}
