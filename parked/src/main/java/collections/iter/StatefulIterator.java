/*
 * Gives iterators a base that produces values one at a time through the subclass's computeNext().
 * That method is expected to store a value in nextValue and set state to 1, or set state to 2 when
 * nothing is left. hasNext() and next() set state to 3 before each call. If computeNext() returns
 * without choosing 1 or 2, or throws, the iterator stays in 3, and hasNext() then throws.
 */
package collections.iter;

import java.util.Iterator;
import java.util.NoSuchElementException;

import we.a_2;

public abstract class StatefulIterator implements Iterator, a_2 {
    public Object nextValue;
    // 0: not computed, 1: value ready, 2: done, 3: computing or failed
    public int state;

    public abstract void computeNext();

    @Override // java.util.Iterator
    public final boolean hasNext() {
        int i = this.state;
        if (i == 0) {
            this.state = 3;
            computeNext();
            return this.state == 1;
        }
        if (i == 1) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        throw new IllegalArgumentException("hasNext called when the iterator is in the FAILED state.");
    }

    @Override // java.util.Iterator
    public final Object next() {
        int i = this.state;
        if (i == 1) {
            // Going back to 0 makes the next hasNext or next call run computeNext again for the
            // following value.
            this.state = 0;
            return this.nextValue;
        }
        if (i == 2) {
            throw new NoSuchElementException();
        }
        // Reached from state 0 or 3 when next() is called without a prior hasNext(), so the value
        // is computed here directly.
        this.state = 3;
        computeNext();
        if (this.state == 1) {
            this.state = 0;
            return this.nextValue;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
