/*
 * Adapts an iterator in one of two modes, fixed by which constructor ran. Mode 0 wraps a given
 * Iterator and returns a z_2 built from a running index and each element. Mode 1 takes an iterator
 * and a count from a b_2 and drops that many leading elements before yielding any. The skipCount
 * field serves as the index counter in mode 0 and as the remaining-skip counter in mode 1.
 * remove() is rejected in both modes.
 */
package collections.iter;

import java.util.Iterator;

import collections.iter.o_2;
import collections.iter.z_2;
import mh.b_2;
import we.a_2;
import ve.k_2;

public final class IndexedIterator implements Iterator, a_2 {
    // 0: pairs each element with its index; 1: skips the first skipCount elements
    public final int mode;
    /**
     * Starts at 0 in mode 0 and is raised after each element, so the first element gets index 0;
     * in mode 1 it counts down to 0 as elements are dropped.
     */
    public int skipCount;
    public final Iterator source;

    public IndexedIterator(Iterator iterator) {
        this.mode = 0;
        k_2.e("iterator", iterator);
        this.source = iterator;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.source.hasNext();
            default:
                // Skipping happens on the first hasNext or next call. For example, with skipCount
                // 2 over a, b, c, the loop consumes a and b, leaves skipCount at 0 and reports c
                // as available.
                while (true) {
                    int i = this.skipCount;
                    Iterator it = this.source;
                    if (i <= 0 || !it.hasNext()) {
                        return it.hasNext();
                    }
                    it.next();
                    this.skipCount--;
                }
        }
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                int i = this.skipCount;
                this.skipCount = i + 1;
                // The index can only go negative once the counter wraps past Integer.MAX_VALUE;
                // this branch stops there before reading the source.
                if (i < 0) {
                    o_2.k0();
                    throw null;
                }
                Object next = this.source.next();
                return new z_2(i, next);
            default:
                while (true) {
                    int i2 = this.skipCount;
                    Iterator it = this.source;
                    // If the source runs out while skipping, the source's own next() is left to
                    // report exhaustion.
                    if (i2 <= 0 || !it.hasNext()) {
                        return it.next();
                    }
                    it.next();
                    this.skipCount--;
                }
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    /**
     * Takes the source iterator from sequence.a and the number of elements to skip from
     * sequence.b.
     */
    public IndexedIterator(b_2 sequence) {
        this.mode = 1;
        this.source = sequence.a.iterator();
        this.skipCount = sequence.b;
    }
}
