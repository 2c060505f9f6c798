/*
 * Property listener for ItemViewHolder2 that acts by kind. Kind 0 takes a Boolean selected state
 * and switches the item background between the selected and plain grid drawables. Any other kind
 * takes a String and sets it as the title together with the holder's lazily computed int. Both
 * return Unit.
 */
package app.picker.viewholder;

import com.samsung.knox.securefolder.R;

import ge.Unit;

import util.ThrowableUtils;

import ue.Consumer2;

import ve.Intrinsics;

public final class ValueCallback implements Consumer2 {
    public final int kind;
    public final ItemViewHolder2 owner;

    public ValueCallback(final ItemViewHolder2 itemViewHolder2, final int i) {
        this.kind = i;
        this.owner = itemViewHolder2;
    }

    @Override // ue.Consumer2
    public final Object invoke(final Object obj) {
        ItemViewHolder2 itemViewHolder2;
        switch (this.kind) {
            case 0:
                // Kind 0 requires the property to emit a non-null Boolean; any other value fails
                // the cast or unboxing.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                ItemViewHolder2 selectedOwner = this.owner;
                selectedOwner.itemLayout.setBackgroundResource(booleanValue ? R.drawable.picker_app_grid_selected_background : R.drawable.picker_app_grid_background);
                break;
            default:
                String str = (String) obj;
                Intrinsics.e("it", str);
                itemViewHolder2 = this.owner;
                ThrowableUtils.setTextAndColor(itemViewHolder2.titleView, str, ((Number) itemViewHolder2.titleHolder.getValue()).intValue());
                break;
        }
        return Unit.a;
    }
}
