/*
 * Callback that applies a stored list of apps through one ItemDao_Impl write lambda on the
 * connection given to invoke. Kind 0 deletes, kind 1 inserts, and any other kind updates.
 */
package app.data.functions;

import com.samsung.knox.securefolder.common.room.ItemDao_Impl;

import java.util.List;

import app.sqlite.a_2;

import ue.b_2;

public final class ItemDaoListFunction implements b_2 {
    public final int kind;

    public final ItemDao_Impl dao;

    public final List list;

    public ItemDaoListFunction(ItemDao_Impl dao, List list, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.list = list;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        // Any kind other than 0 and 1, negatives included, falls to the update branch.
        switch (this.kind) {
            case 0:
                Object deleteResult = ItemDao_Impl.runDeleteAppList$lambda$16(this.dao, this.list, (a_2) obj);
                return deleteResult;
            case 1:
                Object insertResult = ItemDao_Impl.runInsertAppList$lambda$9(this.dao, this.list, (a_2) obj);
                return insertResult;
            default:
                Object updateResult = ItemDao_Impl.runUpdateAppList$lambda$55(this.dao, this.list, (a_2) obj);
                return updateResult;
        }
    }
}
