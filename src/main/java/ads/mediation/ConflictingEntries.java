package ads.mediation;

/** A key seen with two values, used to report the duplicate mapping. */
public final class ConflictingEntries {
  public final Object key;
  public final Object value;
  public final Object conflictingValue;

  public ConflictingEntries(Object key, Object value, Object conflictingValue) {
    this.key = key;
    this.value = value;
    this.conflictingValue = conflictingValue;
  }

  /**
   * Returns the exception rather than throwing it. Example: key a with values 1 and 2 reads "a=1
   * and a=2".
   */
  public final IllegalArgumentException duplicateKeyError() {
    return new IllegalArgumentException(
        "Multiple entries with same key: " + key + "=" + value + " and " + key + "=" + conflictingValue);
  }
}
