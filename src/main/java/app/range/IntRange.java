/*
 * Closed integer range from start to endInclusive with step 1, built on Kotlin's IntProgression. A
 * start greater than the end makes it empty, as in EMPTY, which is 1..0; an empty range contains
 * no value.
 */
package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression
{
    public static final Companion Companion = new Companion(null);
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public final boolean contains(int value)
    {
        return (getFirst()<=value&& value<=getLast());
    }

    public final boolean isEmpty() {
        return getFirst() > getLast();
    }

    /**
     * Every empty range is equal to every other empty range, whatever its bounds, and hashCode
     * returns -1 for all of them to match; 3..5 hashes to 31*3+5 = 98.
     */
    public boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (this.isEmpty() && ((IntRange) other).isEmpty()) {
                return true;
            } else {
                return this.getFirst() == ((IntRange) other).getFirst()
                        && this.getLast() == ((IntRange) other).getLast();
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.getFirst() + this.getLast();
    }

    public String toString() {
        return this.getFirst() +".."+ this.getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
