/*
 * Reports a value as a duplicate when it is 0 to 350 above the last stored value. A duplicate
 * clears the stored value, so in the sequence 1000, 1200, 1300 only 1200 is a duplicate.
 */
package unnamed;

public final class DuplicateFilter {
    public Long lastTimestamp;

    public DuplicateFilter() {
    }

    final public boolean isDuplicate(long value) {
        boolean result = false;

        Number timestamp = this.lastTimestamp;
        // Check if there's a previous timestamp to compare against
        if (timestamp != null) {
            long lastValue = timestamp.longValue();

            // Check if the current timestamp is within the threshold (and not earlier than lastValue)
            if (value >= lastValue && value - lastValue <= 350L) {
                result = true; // Mark it as a duplicate
            }
        }

        // Update the lastTimestamp: if duplicate, reset to null; otherwise, store the current value.
        this.lastTimestamp = result ? null : value;

        return result;
    }
}
