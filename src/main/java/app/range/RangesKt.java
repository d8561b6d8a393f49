/*
 * Minimum and maximum helpers that return a on a tie, plus downTo, which counts down by one, so
 * downTo(5, 2) yields 5, 4, 3, 2 and downTo(2, 5) is empty.
 */
package app.range;

import kotlin.ranges.IntProgression;

class RangesKt {
    public static int maxInt(int a, int b) {
        return a >= b ? a : b;
    }

    public static long maxLong(long a, long b) {
        return a >= b ? a : b;
    }

    public static int minInt(int a, int b) {
        return a <= b ? a : b;
    }

    public static long minLong(long a, long b) {
        return a <= b ? a : b;
    }

    public static IntProgression downTo(int from, int to) {
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }
}
