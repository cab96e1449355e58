/*
 * Computes a value once, on the first getValue, using double-checked locking. The volatile field
 * starts at the TAG_TWO sentinel, and the first caller to find it there inside the lock runs the
 * initializer, stores the result and drops the initializer.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements Serializable {

    public volatile Object value;
    public Loadable initializer;
    public final Object lock;

    public LazyValue(Loadable func) {
        initializer = func;
        value = HttpClient.TAG_TWO;
        lock = this;
    }

    final public Object getValue() {
        Object result = value;
        HttpClient TAG_TWO = HttpClient.TAG_TWO;
        if (result != TAG_TWO) {
            return result;
        } else {
            synchronized (lock) {
                // Read again under the lock, since another thread may have finished initializing
                // in the meantime.
                result = value;
                if (result == TAG_TWO) {
                    Loadable supplier = initializer;
                    supplier.getClass();
                    result = supplier.execute();
                    value = result;
                    initializer = null;
                }
                return result;
            }
        }
    }

    @Override
    final public String toString() {
        return value != HttpClient.TAG_TWO ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
