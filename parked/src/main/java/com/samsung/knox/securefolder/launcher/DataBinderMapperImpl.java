/*
 * Picks the generated binding class for an inflated layout of this module, and maps layout tags
 * back to layout resources. getDataBinder turns the resource ID into a local code from 1 to 4
 * through INTERNAL_LAYOUT_ID_LOOKUP, then matches the root view's tag string to choose a class.
 * getLayoutId works the other way, through InnerLayoutIdLookup.sKeys. collectDependencies returns
 * four further e_2 mappers that cover layouts outside these tables. Both tables must change
 * together: every tag in sKeys names a layout that also has a code here.
 */
package com.samsung.knox.securefolder.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.activity.h_2;
import androidx.databinding.e_2;
import androidx.databinding.f_2;
import androidx.databinding.t_2;

import com.samsung.knox.securefolder.launcher.databinding.AddAppsActivityBindingImpl;
import com.samsung.knox.securefolder.launcher.databinding.AddAppsActivityBindingLandImpl;
import com.samsung.knox.securefolder.launcher.databinding.AddAppsStoreLayoutBindingImpl;
import com.samsung.knox.securefolder.launcher.databinding.RvAddAppsItemBindingImpl;
import com.samsung.knox.securefolder.launcher.databinding.RvHeaderViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends e_2 {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so a 0 below means
     * the layout does not belong to this module.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.add_apps_activity, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.add_apps_store_layout, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.rv_add_apps_item, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.rv_header_view, 4);
    }

    @Override
    public t_2 getDataBinder(f_2 mapper, View view, int layoutId) {
        // For example, R$layout.add_apps_store_layout gives 2, while a layout from another module
        // gives 0 and falls through to the final null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == 1) {
                // The landscape tag is tried first, and both tags build a binding over the same
                // layout resource. Any other tag throws instead of returning null, so a view
                // tagged for a different layout fails at once.
                if ("layout-land/add_apps_activity_0".equals(tag)) {
                    return new AddAppsActivityBindingLandImpl(mapper, view);
                }
                if ("layout/add_apps_activity_0".equals(tag)) {
                    return new AddAppsActivityBindingImpl(mapper, view);
                }
                throw new IllegalArgumentException(h_2.l("The tag for add_apps_activity is invalid. Received: ", tag));
            } else if (localizedLayoutId == 2) {
                if ("layout/add_apps_store_layout_0".equals(tag)) {
                    return new AddAppsStoreLayoutBindingImpl(mapper, view);
                }
                throw new IllegalArgumentException(h_2.l("The tag for add_apps_store_layout is invalid. Received: ", tag));
            } else if (localizedLayoutId == 3) {
                if ("layout/rv_add_apps_item_0".equals(tag)) {
                    return new RvAddAppsItemBindingImpl(mapper, view);
                }
                throw new IllegalArgumentException(h_2.l("The tag for rv_add_apps_item is invalid. Received: ", tag));
            } else if (localizedLayoutId != 4) {
                // This branch cannot be reached with the present table, which only holds codes 1
                // to 4.
                return null;
            } else {
                if ("layout/rv_header_view_0".equals(tag)) {
                    return new RvHeaderViewBindingImpl(mapper, view);
                }
                throw new IllegalArgumentException(h_2.l("The tag for rv_header_view is invalid. Received: ", tag));
            }
        }
        return null;
    }

    @Override
    public t_2 getDataBinder(f_2 mapper, View[] views, int layoutId) {
        // Returns null for a null or empty array, an unknown layout, or a tagged first view. Only
        // an untagged first view of a known layout reaches the throw.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unknown tag gives 0, while "layout/rv_header_view_0" gives
        // R$layout.rv_header_view.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public List<e_2> collectDependencies() {
        ArrayList<e_2> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.knox.common.DataBinderMapperImpl());
        result.add(new com.samsung.knox.launcher.DataBinderMapperImpl());
        result.add(new com.samsung.knox.securefolder.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds five tags for four layouts, because add_apps_activity has a portrait tag and a
     * landscape tag that resolve to the same resource.
     */
    public abstract static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(5);

        static {
            sKeys.put("layout-land/add_apps_activity_0", Integer.valueOf(R$layout.add_apps_activity));
            sKeys.put("layout/add_apps_activity_0", Integer.valueOf(R$layout.add_apps_activity));
            sKeys.put("layout/add_apps_store_layout_0", Integer.valueOf(R$layout.add_apps_store_layout));
            sKeys.put("layout/rv_add_apps_item_0", Integer.valueOf(R$layout.rv_add_apps_item));
            sKeys.put("layout/rv_header_view_0", Integer.valueOf(R$layout.rv_header_view));
        }
    }
}
