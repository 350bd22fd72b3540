/*
 * Computes a value lazily on the first get() and caches it, then drops the delegate so it can be
 * garbage collected. toString reports the delegate until the value exists and the cached value
 * after that.
 */
package functional;

import java.util.Objects;

public final class ThreadSafeMemoizingSupplier implements Function {

  public volatile Function delegate;
  public volatile boolean initialized;
  /**
   * Not volatile; its visibility relies on the volatile write to initialized that follows it.
   */
  public Object value;

  @Override
  public Object get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          Function delegateSupplier = delegate;
          // Throws NullPointerException if no delegate is set. The class has no constructor that
          // sets one, so the public field must be assigned before the first get().
          Object t = Objects.requireNonNull(delegateSupplier).get();
          value = t;
          initialized = true;
          // Drop the delegate once the value is cached.
          delegate = null;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public String toString() {
    Object delegateForString = delegate;
    // Once get() has run, the delegate is null and the cached value is shown. A delegate that was
    // never set also lands here and shows null.
    if (delegateForString == null) {
      String valueToString = String.valueOf(value);
      delegateForString =
          new StringBuilder(25 + valueToString.length())
              .append("<supplier that returned ")
              .append(valueToString)
              .append(">")
              .toString();
    }
    String delegateString = String.valueOf(delegateForString);
    return new StringBuilder(19 + delegateString.length())
        .append("Suppliers.memoize(")
        .append(delegateString)
        .append(")")
        .toString();
  }

}
