/*
 * Defers the delegate's computation until the first get(), then returns the cached result on later
 * calls. Double-checked locking on the volatile flag keeps concurrent first calls from running the
 * delegate twice.
 */
package functional;

import com.google.android.gms.internal.measurement.zzjz;

import java.io.Serializable;

// Caches the first value returned by the delegate.
public final class MemoizingSupplier implements Function, Serializable {

    public final Function delegate;
    /**
     * Transient, so a deserialized copy starts uninitialized and calls the delegate again.
     */
    public transient volatile boolean initialized;
    public transient Object value;

    public MemoizingSupplier(zzjz delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        // If the delegate throws, initialized stays false and the next call tries again.
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Object t = delegate.get();
                    // value is assigned before the volatile write to initialized, so a thread that
                    // sees true also sees the value.
                    value = t;
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        Object delegateForString;
        // Shows the cached result once it exists; before that, it shows the delegate itself.
        if (initialized) {
            String valueToString = String.valueOf(value);
            delegateForString = new StringBuilder(25 + valueToString.length())
                    .append("<supplier that returned ")
                    .append(valueToString)
                    .append(">")
                    .toString();
        } else {
            delegateForString = delegate;
        }
        String delegateString = String.valueOf(delegateForString);
        return new StringBuilder(19 + delegateString.length())
                .append("Suppliers.memoize(")
                .append(delegateString)
                .append(")")
                .toString();
    }
}
