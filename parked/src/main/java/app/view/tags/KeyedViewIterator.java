/*
 * Base for keyed view-tag writers and for a cursor over an f_2 store, whose four public fields
 * change role by method. mKey is a tag key or a cursor. mBeginDuplicateTagCauseApi is an SDK
 * threshold, a byte offset base or the last-returned index (-1 for none). mExcludedValue is a
 * length, an expected modification count or the n0_2.c argument. mValueCanBeStored is cast to a
 * ByteBuffer, an f_2 or a Class.
 */
package app.view.tags;

import android.os.Build;
import android.view.View;

import ie.f_2;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;
import java.util.WeakHashMap;

import z0.l0_2;
import z0.n0_2;

public abstract class KeyedViewIterator {

    public int mKey;
    public int mBeginDuplicateTagCauseApi;
    public int mExcludedValue;
    public Object mValueCanBeStored;

    public KeyedViewIterator() {
        // Makes sure the shared s6.a_2 instance exists.
        if (s6.a_2.l == null) {
            s6.a_2.l = new s6.a_2();
        }
    }

    public KeyedViewIterator(int i) {}

    public abstract Object readTag(View view);

    // Returns true when the stored value has to be replaced by the new one.
    public abstract boolean matchesTag(Object oldValue, Object newValue);

    public abstract void writeTag(View view, Object newValue);

    // Reads a short at the given offset, or 0 past the stored length.
    public int getBackChecked(int i) {
        // The offset counts bytes added to the base: with base 10 and length 4, i=2 reads the
        // short at byte 12, and i=4 returns 0.
        return i >= mExcludedValue ? 0 : ((ByteBuffer) mValueCanBeStored).getShort(mBeginDuplicateTagCauseApi + i);
    }

    public void checkForComodification() {
        if (((f_2) mValueCanBeStored).r != mExcludedValue) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Steps mKey over negative entries in m: with m = [-1, -1, 5] and p = 3, mKey moves from 0 to
     * 2.
     */
    public void skipNonNullTags() {
        while (mKey < ((f_2) mValueCanBeStored).p
          && ((f_2) mValueCanBeStored).m[mKey] < 0) {
            mKey++;
        }
    }

    public void setKeyedTag(View view, Object value) {
        if (Build.VERSION.SDK_INT >= mBeginDuplicateTagCauseApi) {
            writeTag(view, value);
            return;
        }
        int sdk = Build.VERSION.SDK_INT;
        int minimumSdk = mBeginDuplicateTagCauseApi;
        z0.b_2 compat = null;
        Object oldValue;
        if (sdk >= minimumSdk) {
            oldValue = readTag(view);
        } else {
            oldValue = view.getTag(mKey);
            // A tag of a class other than the one held in mValueCanBeStored counts as absent, so
            // matchesTag sees null.
            if (!((Class) mValueCanBeStored).isInstance(oldValue)) {
                oldValue = null;
            }
        }
        if (matchesTag(oldValue, value)) {
            WeakHashMap viewMap = n0_2.a;
            View.AccessibilityDelegate delegate = l0_2.a(view);
            // An existing z0.a_2 delegate is reused through its a field, and any other platform
            // delegate is wrapped in a new z0.b_2.
            if (delegate != null) {
                if (delegate instanceof z0.a_2) {
                    compat = ((z0.a_2) delegate).a;
                } else {
                    compat = new z0.b_2(delegate);
                }
            }
            n0_2.f(view, compat == null ? new z0.b_2() : compat);
            view.setTag(mKey, value);
            n0_2.c(view, mExcludedValue);
        }
    }

    public boolean hasNext() {
        return mKey < ((f_2) mValueCanBeStored).p;
    }

    public void remove() {
        f_2 store = (f_2) mValueCanBeStored;

        checkForComodification();

        if (mBeginDuplicateTagCauseApi == -1) {
            throw new IllegalStateException("Call next() before removing element from the iterator.");
        } else {
            store.e();
            store.n(mBeginDuplicateTagCauseApi);
            // Resetting to -1 makes a second remove() without next() throw. Taking store.r keeps
            // this iterator's own removal from failing the next comodification check.
            mBeginDuplicateTagCauseApi = -1;
            mExcludedValue = store.r;
        }
    }
}
