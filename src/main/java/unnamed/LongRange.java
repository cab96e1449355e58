/*
 * Immutable inclusive range of longs with step 1, iterated by a LongRangeIterator built from its
 * bounds. A range whose first exceeds last counts as empty: all empty ranges are equal and hash to
 * -1.
 */
package unnamed;

import java.util.Iterator;

public final class LongRange implements java.lang.Iterable, MappedMarker
{
    public final long first;
    public final long last;
    public final long step;

    public LongRange(long first, long last)
    {
        this.first = first;
        // Aligns last down to a value reachable from first by the step. With step 1 every
        // remainder is 0, so 3..7, for example, keeps last = 7.
        if (first < last)
        {
            long endExclusive = last;
            long lastRem = endExclusive % 1L;
            if (lastRem < 0)
            {
                lastRem += 1L;
            }

            long lastMod = lastRem;
            long startRem = first % 1L;
            if (startRem < 0)
            {
                startRem += 1L;
            }

            long rem = (lastMod - startRem) % 1;
            if (rem < 0) {
                rem += 1;
            }

            last = endExclusive - rem;
        }
        this.last = last;
        this.step = 1L;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof LongRange)
        {
            // Empty ranges are equal whatever their bounds, so 5..1 equals 9..0. Otherwise both
            // bounds must match.
            if (this.first > this.last)
            {
                LongRange other = (LongRange) obj;
                if (other.first > other.last)
                {
                    return true;
                }
            }
            LongRange other = (LongRange) obj;
            if (this.first == other.first && this.last == other.last)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        long last = this.last;
        long first = this.first;
        if (first > last)
        {
            return -1;
        }
        // Folds the two 32-bit halves of each bound, weights first by 31 and truncates the long
        // result to int.
        long v2 = 31L * (first ^ first >>> 32) + (last >>> 32 ^ last);
        return (int) v2;
    }

    @Override
    public final Iterator iterator()
    {
        return new LongRangeIterator(first, last, step);
    }

    @Override
    public final String toString()
    {
        long first = this.first;
        long last = this.last;

        return first + ".." + last;
    }
}
