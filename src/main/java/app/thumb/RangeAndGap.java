/*
 * Holds a mutable start, end and gap triple that compares, hashes and prints by all three values,
 * so two instances with matching fields act as the same key.
 */
package app.thumb;

import java.util.Arrays;

import app.media.TextBuilder;

public final class RangeAndGap {
    public long start, end, gap;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RangeAndGap that = (RangeAndGap) o;
        return Double.compare(that.start, start) == 0 && Double.compare(that.end, end) == 0 && Double.compare(that.gap, gap) == 0;
    }

    @Override
    public int hashCode() {
        // Boxes the three longs into one array so the hash depends on every field, which keeps it
        // consistent with the three-field equality above.
        return Arrays.hashCode(new Object[]{start, end, gap});
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("RangeAndGap{start=").append(start)
                .append(", end=").append(end)
                .append(", gap=").append(gap)
                .append('}').toString();
    }
}
