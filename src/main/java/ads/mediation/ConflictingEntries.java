package ads.mediation;

/** A key seen with two values, used to report the duplicate mapping. */
public final class ConflictingEntries {
  public final Object first;
  public final Object second;
  public final Object third;

  public ConflictingEntries(Object key, Object value, Object conflictingValue) {
    this.first = key;
    this.second = value;
    this.third = conflictingValue;
  }

  /**
   * Returns the exception rather than throwing it. Example: key a with values 1 and 2 reads "a=1
   * and a=2".
   */
  public final IllegalArgumentException duplicateKeyError() {
    return new IllegalArgumentException(
        "Multiple entries with same key: " + first + "=" + second + " and " + first + "=" + third);
  }
}
