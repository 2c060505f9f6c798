/*
 * Turns a layout resource id and an inflated view into the data binding object for one of nineteen
 * layouts in this package, and turns a view tag string back into that layout's resource id. A
 * sparse array maps each layout resource id to a local index from 1 to 19. The single-view
 * getDataBinder switches on that index and checks that the view's tag equals the expected
 * "layout/<name>_0" string before it constructs the binding. getLayoutId runs the reverse
 * direction through a tag-keyed HashMap held in a nested class. Both tables are filled in static
 * initializers and never change afterwards, so every method reads fixed state.
 */
package com.samsung.knox.launcher;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.launcher.databinding.ActivityLoginBindingImpl;
import com.samsung.knox.launcher.databinding.AddAppsAlertDialogBindingImpl;
import com.samsung.knox.launcher.databinding.CustomizeActivityBindingImpl;
import com.samsung.knox.launcher.databinding.CustomizeBottomBarBindingImpl;
import com.samsung.knox.launcher.databinding.CustomizeEditNameBindingImpl;
import com.samsung.knox.launcher.databinding.CustomizeIconPickerBindingImpl;
import com.samsung.knox.launcher.databinding.CustomizePreviewBindingImpl;
import com.samsung.knox.launcher.databinding.DebugScreenBindingImpl;
import com.samsung.knox.launcher.databinding.HiddenItemFragmentBindingImpl;
import com.samsung.knox.launcher.databinding.HiddenItemViewBindingImpl;
import com.samsung.knox.launcher.databinding.HomeBottomBarLayoutBindingImpl;
import com.samsung.knox.launcher.databinding.HomeFragmentBindingImpl;
import com.samsung.knox.launcher.databinding.ItemSelectAllLayoutBindingImpl;
import com.samsung.knox.launcher.databinding.ItemViewBindingImpl;
import com.samsung.knox.launcher.databinding.NoAppsLayoutBindingImpl;
import com.samsung.knox.launcher.databinding.QuickMenuItemBindingImpl;
import com.samsung.knox.launcher.databinding.QuickMenuLayoutBindingImpl;
import com.samsung.knox.launcher.databinding.RvSearchItemBindingImpl;
import com.samsung.knox.launcher.databinding.SearchActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three places must agree for each layout: the id-to-index table, the switch case holding the tag
 * string, and the tag-to-id map. Adding a layout in only one of them makes that layout resolve in
 * one direction but not the other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the local index used in getDataBinder
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for a missing key. An index of 0
        // could not be told apart from "not handled here".
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_apps_alert_dialog, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customize_activity, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customize_bottom_bar, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customize_edit_name, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customize_icon_picker, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customize_preview, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.debug_screen, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hidden_item_fragment, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hidden_item_view, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_bottom_bar_layout, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_fragment, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_all_layout, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.no_apps_layout, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_menu_item, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quick_menu_layout, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_search_item, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_activity, 19);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // The "<= 0" test catches the 0 default for unknown layouts. Unknown layouts return null
        // here instead of throwing.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The missing-tag check comes after the layout lookup, so a view without a tag throws only
        // when its layout is one this mapper knows. The check also runs before the switch, so the
        // tag comparison below never sees null.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // equals is called on the string literal, so a tag of any non-String type simply
                // fails the match and reaches the throw below instead of causing a cast error. The
                // "_0" suffix must match the keys in InnerLayoutIdLookup exactly.
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 2:
                if ("layout/add_apps_alert_dialog_0".equals(tag)) {
                    return new AddAppsAlertDialogBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for add_apps_alert_dialog is invalid. Received: " + tag);
            case 3:
                if ("layout/customize_activity_0".equals(tag)) {
                    return new CustomizeActivityBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customize_activity is invalid. Received: " + tag);
            case 4:
                if ("layout/customize_bottom_bar_0".equals(tag)) {
                    return new CustomizeBottomBarBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customize_bottom_bar is invalid. Received: " + tag);
            case 5:
                if ("layout/customize_edit_name_0".equals(tag)) {
                    return new CustomizeEditNameBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customize_edit_name is invalid. Received: " + tag);
            case 6:
                if ("layout/customize_icon_picker_0".equals(tag)) {
                    return new CustomizeIconPickerBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customize_icon_picker is invalid. Received: " + tag);
            case 7:
                if ("layout/customize_preview_0".equals(tag)) {
                    return new CustomizePreviewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for customize_preview is invalid. Received: " + tag);
            case 8:
                if ("layout/debug_screen_0".equals(tag)) {
                    return new DebugScreenBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for debug_screen is invalid. Received: " + tag);
            case 9:
                if ("layout/hidden_item_fragment_0".equals(tag)) {
                    return new HiddenItemFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hidden_item_fragment is invalid. Received: " + tag);
            case 10:
                if ("layout/hidden_item_view_0".equals(tag)) {
                    return new HiddenItemViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hidden_item_view is invalid. Received: " + tag);
            case 11:
                if ("layout/home_bottom_bar_layout_0".equals(tag)) {
                    return new HomeBottomBarLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home_bottom_bar_layout is invalid. Received: " + tag);
            case 12:
                if ("layout/home_fragment_0".equals(tag)) {
                    return new HomeFragmentBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home_fragment is invalid. Received: " + tag);
            case 13:
                if ("layout/item_select_all_layout_0".equals(tag)) {
                    return new ItemSelectAllLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_select_all_layout is invalid. Received: " + tag);
            case 14:
                if ("layout/item_view_0".equals(tag)) {
                    return new ItemViewBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_view is invalid. Received: " + tag);
            case 15:
                if ("layout/no_apps_layout_0".equals(tag)) {
                    return new NoAppsLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for no_apps_layout is invalid. Received: " + tag);
            case 16:
                if ("layout/quick_menu_item_0".equals(tag)) {
                    return new QuickMenuItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for quick_menu_item is invalid. Received: " + tag);
            case 17:
                if ("layout/quick_menu_layout_0".equals(tag)) {
                    return new QuickMenuLayoutBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for quick_menu_layout is invalid. Received: " + tag);
            case 18:
                if ("layout/rv_search_item_0".equals(tag)) {
                    return new RvSearchItemBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for rv_search_item is invalid. Received: " + tag);
            case 19:
                if ("layout/search_activity_0".equals(tag)) {
                    return new SearchActivityBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for search_activity is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
            return null;
        }
        // Only element 0 is inspected. Tags on later views in the array have no effect on the
        // outcome.
        if (views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below, and they are returned in this
        // order: the base adapters mapper first, then the one from the common package.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.samsung.knox.common.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null) {
            return 0;
        }
        // Reading sKeys here is the first use of the nested class, so the tag map is built only on
        // the first call that gets a non-null tag. The outer class's static block does not build
        // it.
        tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The map holds boxed Integer values, so a miss shows up as null. It is checked before
        // unboxing because intValue on null would throw.
        if (tmpVal == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    /**
     * The class is declared abstract and has no instance members, so it can't be instantiated
     * directly. It serves only as a holder whose static map is built on first access.
     */
    public abstract static class InnerLayoutIdLookup {
        /**
         * An initial capacity of 19 rounds up to a table of 32 buckets. With the default 0.75 load
         * factor that gives a resize threshold of 24, so all nineteen entries fit without
         * rehashing.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(19);

        static {
            // Each value here is the same resource id used as a key in INTERNAL_LAYOUT_ID_LOOKUP.
            // A tag therefore round-trips: getLayoutId on a tag gives an id that getDataBinder
            // maps back to the case expecting that same tag.
            sKeys.put("layout/activity_login_0", Integer.valueOf(R.layout.activity_login));
            sKeys.put("layout/add_apps_alert_dialog_0", Integer.valueOf(R.layout.add_apps_alert_dialog));
            sKeys.put("layout/customize_activity_0", Integer.valueOf(R.layout.customize_activity));
            sKeys.put("layout/customize_bottom_bar_0", Integer.valueOf(R.layout.customize_bottom_bar));
            sKeys.put("layout/customize_edit_name_0", Integer.valueOf(R.layout.customize_edit_name));
            sKeys.put("layout/customize_icon_picker_0", Integer.valueOf(R.layout.customize_icon_picker));
            sKeys.put("layout/customize_preview_0", Integer.valueOf(R.layout.customize_preview));
            sKeys.put("layout/debug_screen_0", Integer.valueOf(R.layout.debug_screen));
            sKeys.put("layout/hidden_item_fragment_0", Integer.valueOf(R.layout.hidden_item_fragment));
            sKeys.put("layout/hidden_item_view_0", Integer.valueOf(R.layout.hidden_item_view));
            sKeys.put("layout/home_bottom_bar_layout_0", Integer.valueOf(R.layout.home_bottom_bar_layout));
            sKeys.put("layout/home_fragment_0", Integer.valueOf(R.layout.home_fragment));
            sKeys.put("layout/item_select_all_layout_0", Integer.valueOf(R.layout.item_select_all_layout));
            sKeys.put("layout/item_view_0", Integer.valueOf(R.layout.item_view));
            sKeys.put("layout/no_apps_layout_0", Integer.valueOf(R.layout.no_apps_layout));
            sKeys.put("layout/quick_menu_item_0", Integer.valueOf(R.layout.quick_menu_item));
            sKeys.put("layout/quick_menu_layout_0", Integer.valueOf(R.layout.quick_menu_layout));
            sKeys.put("layout/rv_search_item_0", Integer.valueOf(R.layout.rv_search_item));
            // search_activity is the last of the nineteen entries, matching index 19 in the sparse
            // array and the final case of the switch. The map and the array were both sized for
            // exactly this count.
            sKeys.put("layout/search_activity_0", Integer.valueOf(R.layout.search_activity));
        }
    }
}
