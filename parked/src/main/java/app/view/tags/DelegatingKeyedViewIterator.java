/*
 * KeyedViewIterator variant that reads and writes the view tag directly under mKey and asks for a
 * write whenever the old and new values differ.
 */
package app.view.tags;

import android.view.View;

import java.util.Objects;

public final class DelegatingKeyedViewIterator extends KeyedViewIterator {

    @Override
    public Object readTag(View view) {
        return view.getTag(mKey);
    }

    @Override
    public void writeTag(View view, Object newValue) {
        view.setTag(mKey, newValue);
    }

    @Override
    public boolean matchesTag(Object oldValue, Object newValue) {
        // Objects.equals is null-safe: null against null gives false here, and null against any
        // value gives true.
        return !Objects.equals(oldValue, newValue);
    }
}
