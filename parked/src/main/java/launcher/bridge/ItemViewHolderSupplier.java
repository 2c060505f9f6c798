/*
 * Supplies one object from an ItemViewHolder on each call. Index 0 goes through
 * HomeItemAdapter.invokeCreateViewHolder, indexes 1 to 3 fetch the app outline, badge number and
 * badge dot views, and any other index fetches the app check box view.
 */
package launcher.bridge;

import com.samsung.knox.securefolder.launcher.home.view.HomeItemAdapter;
import com.samsung.knox.securefolder.launcher.home.view.ItemViewHolder;

import ue.a_2;

public final class ItemViewHolderSupplier implements a_2 {
    public final int index;
    public final ItemViewHolder holder;

    public ItemViewHolderSupplier(ItemViewHolder itemViewHolder, int index) {
        this.index = index;
        this.holder = itemViewHolder;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object invokeCreateViewHolder;
        int index = this.index;
        ItemViewHolder itemViewHolder = this.holder;
        // Only index 0 calls into HomeItemAdapter. The other branches read from ItemViewHolder
        // itself, and all of them use the same holder.
        switch (index) {
            case 0:
                invokeCreateViewHolder = HomeItemAdapter.invokeCreateViewHolder(itemViewHolder);
                return invokeCreateViewHolder;
            case 1:
                invokeCreateViewHolder = ItemViewHolder.getAppOutlineView(itemViewHolder);
                return invokeCreateViewHolder;
            case 2:
                invokeCreateViewHolder = ItemViewHolder.getBadgeNumberView(itemViewHolder);
                return invokeCreateViewHolder;
            case 3:
                invokeCreateViewHolder = ItemViewHolder.getBadgeDotView(itemViewHolder);
                return invokeCreateViewHolder;
            // Indexes 4 and above, and any negative index, all return the check box view.
            default:
                invokeCreateViewHolder = ItemViewHolder.getAppCheckBoxView(itemViewHolder);
                return invokeCreateViewHolder;
        }
    }
}
