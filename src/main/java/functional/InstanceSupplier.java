/*
 * Wraps a fixed object as a Function whose get() always returns that same object. Equality and
 * hashing follow the wrapped value, so two suppliers holding equal objects compare equal.
 */
package functional;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Function, Serializable {

  public final Object instance;

  public InstanceSupplier(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return instance;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof InstanceSupplier) {
      InstanceSupplier that = (InstanceSupplier) obj;
      // Checking identity first also covers the case where both instances are null.
      return this.instance == that.instance
          || (this.instance != null && this.instance.equals(that.instance));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes a one-element array, so a null instance gives a stable hash rather than an exception.
    return Arrays.hashCode(new Object[] {instance});
  }

  @Override
  public String toString() {
    String instanceString = String.valueOf(instance);
    return new StringBuilder(22 + instanceString.length())
        .append("Suppliers.ofInstance(")
        .append(instanceString)
        .append(")")
        .toString();
  }
}
