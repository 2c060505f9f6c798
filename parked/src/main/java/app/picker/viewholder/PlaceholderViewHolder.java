/*
 * Holder with no views of its own; it has only the base binding and recycling.
 */
package app.picker.viewholder;

import android.view.View;

public final class PlaceholderViewHolder extends BaseViewHolder {
    public PlaceholderViewHolder(final View view) {
        super(view);
    }
}
