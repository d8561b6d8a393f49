/*
 * Pins the behaviour of the range helpers: inclusive bounds, the string form and hash of IntRange,
 * the rule that all empty ranges are equal, downTo counting downward, and IntProgressionIterator
 * stepping up to its inclusive end and then throwing.
 */
package app.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesTest {

    @Test
    public void rangesFollowTheirEmptyAndStepRules() {
        IntRange range = new IntRange(2, 5);
        assertTrue(range.contains(5));
        assertFalse(range.contains(6));
        assertEquals("2..5", range.toString());
        // The exact hash values are asserted, 67 for 2..5 and -1 for any empty range, so any
        // change to how IntRange hashes fails here.
        assertEquals(67, range.hashCode());
        // Every empty range equals every other one.
        assertTrue(new IntRange(9, 3).isEmpty());
        assertEquals(new IntRange(1, 0), new IntRange(9, 3));
        assertEquals(-1, new IntRange(9, 3).hashCode());

        List<Integer> down = new ArrayList<>();
        for (int value : RangesKt.downTo(5, 2)) {
            down.add(value);
        }
        assertEquals(Arrays.asList(5, 4, 3, 2), down);
        // downTo with a start below its end gives an empty progression, not an upward one.
        assertTrue(RangesKt.downTo(2, 5).isEmpty());

        IntProgressionIterator steps = new IntProgressionIterator(1, 7, 3);
        assertEquals(1, steps.nextInt());
        assertEquals(4, steps.nextInt());
        assertEquals(7, steps.nextInt());
        // After 1, 4 and 7 the next step would be 10, which passes the end 7, so the iterator is
        // exhausted.
        assertFalse(steps.hasNext());
        assertThrows(NoSuchElementException.class, steps::nextInt);
        // A start above the end with a positive step yields no elements at all.
        assertFalse(new IntProgressionIterator(5, 1, 1).hasNext());
    }
}
