/*
 * KeyedViewIterator variant that stores the value as the view tag under mKey and rewrites it only
 * when the old and new values differ.
 */
package app.view.tags;

import android.view.View;

import java.util.Objects;

public final class PlainKeyedViewIterator extends KeyedViewIterator {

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
        // Two nulls count as equal, so no write happens for null to null, while null against any
        // value triggers one.
        return !Objects.equals(oldValue, newValue);
    }
}
