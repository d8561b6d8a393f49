/*
 * Yields first, first plus step, and so on, stopping once the value equals last; a positive step
 * counts up and any other step counts down. For example, 1, 5 with step 2 gives 1, 3, 5. A start
 * already beyond last gives an empty iterator.
 */
package app.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {

    private final int step;
    private boolean hasNextFlag;
    private final int last;
    public IntProgressionIterator(int first, int last, int step) {
        this.step=step;
        this.last=last;

        boolean hasNextFlag = true;
        if (step > 0) {
            if (first > last) hasNextFlag = false;
        } else {
            if (first < last) hasNextFlag = false;
        }
        this.hasNextFlag=hasNextFlag;
        this.next = this.hasNextFlag ? first : last;

    }
    private int next;
    /**
     * When the iterator is empty, next holds last, so the first call reaches the flag check and
     * throws NoSuchElementException.
     */
    public int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!this.hasNextFlag) throw new NoSuchElementException();
            this.hasNextFlag = false;
        } else {
            this.next = step + value;
        }
        return value;

    }

    @Override public boolean hasNext() {
        return this.hasNextFlag;
    }
}
