package com.samsung.knox.securefolder.launcher.home.helper;

import com.samsung.knox.securefolder.common.model.Item;

import function.BinaryFunction;

/**
 * Compares two items with the comparison used by the parent-id item list flow.
 */
public final class ParentIdItemComparator implements BinaryFunction {

    @Override
    public final Object invoke(Object item1, Object item2) {
        // Both arguments are cast to Item, so any other argument type throws ClassCastException
        // before anything is compared.
        return ItemRepositoryImpl$getProfileItemListFlowAsParentId$2.compareByLabel((Item) item1, (Item) item2);
    }

}
