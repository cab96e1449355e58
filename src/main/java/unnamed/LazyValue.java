/*
 * Computes a value once, on the first getValue, using double-checked locking. The volatile field
 * starts at the UNINITIALIZED sentinel, and the first caller to find it there inside the lock runs the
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
        value = HttpClient.UNINITIALIZED;
        lock = this;
    }

    final public Object getValue() {
        Object result = value;
        if (result != HttpClient.UNINITIALIZED) {
            return result;
        } else {
            synchronized (lock) {
                // Read again under the lock, since another thread may have finished initializing
                // in the meantime.
                result = value;
                if (result == HttpClient.UNINITIALIZED) {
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
        return value != HttpClient.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
