/*
 * Lazy value source for SubHeaderViewHolder that resolves a color int from the holder's style
 * through the item view's context. Nothing is read until invoke, so the holder's style and view
 * must be set before the first call.
 */
package app.picker.viewholder;

import ue.Function0;

public final class ColorProvider implements Function0 {
    public final SubHeaderViewHolder holder;
    public final int variant;

    public ColorProvider(final SubHeaderViewHolder subHeaderViewHolder, final int i) {
        this.variant = i;
        this.holder = subHeaderViewHolder;
    }

    @Override // ue.Function0
    public final Object invoke() {
        // Variant 0 yields the background color; every other variant value falls through to the
        // text color.
        switch (this.variant) {
            case 0:
                SubHeaderViewHolder subHeaderViewHolder = this.holder;
                return Integer.valueOf(subHeaderViewHolder.itemView.getContext().getColor(subHeaderViewHolder.style.backgroundColorRes));
            default:
                SubHeaderViewHolder subHeaderViewHolder2 = this.holder;
                return Integer.valueOf(subHeaderViewHolder2.itemView.getContext().getColor(subHeaderViewHolder2.style.textColorRes));
        }
    }
}
