/*
 * Represents an optional value known to be present: isPresent is always true, and get returns the
 * stored reference.
 */
package functional;

public final class PresentOptional extends AbstractOptional {
  public final Object value;

  public PresentOptional(Object reference) {
    this.value = reference;
  }

  @Override
  public boolean isPresent() {
    return true;
  }

  @Override
  public Object get() {
    return value;
  }

  @Override
  public boolean equals(Object object) {
    if (object instanceof PresentOptional) {
      PresentOptional other = (PresentOptional) object;
      // equals and hashCode call methods on value, so a null value makes both throw
      // NullPointerException.
      return value.equals(other.value);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return 0x598df91c + value.hashCode();
  }

  @Override
  public String toString() {
    String valueToString = String.valueOf(value);
    return new StringBuilder(13 + valueToString.length())
        .append("Optional.of(")
        .append(valueToString)
        .append(")")
        .toString();
  }

}
