/*
 * Picks which binding class to build for an inflated view of this module's four layouts, and does
 * the reverse lookup from a view tag string to a layout resource id. getDataBinder first turns the
 * resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root
 * view's tag against the one string that layout expects before it constructs the matching binding.
 * InnerLayoutIdLookup holds those same tag strings as keys for getLayoutId, so when a layout is
 * added, both tables and the switch must be edited together. collectDependencies names three
 * further mappers from other modules.
 */
package com.samsung.knox.securefolder.rcpcomponents;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.BinderMapper;
import androidx.databinding.BindingComponent;
import androidx.databinding.BindingUtil;

import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesCategoryItemBindingImpl;
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesConfirmDialogBindingImpl;
import com.samsung.knox.securefolder.rcpcomponents.databinding.AddFilesFragmentBindingImpl;
import com.samsung.knox.securefolder.rcpcomponents.databinding.CategoryFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends BinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key. The > 0
     * test in both getDataBinder overloads uses 0 to mean the id is not one of this module's
     * layouts.
     */
    private static final int LAYOUT_ADDFILESCATEGORYITEM = 1;
    private static final int LAYOUT_ADDFILESCONFIRMDIALOG = 2;
    private static final int LAYOUT_ADDFILESFRAGMENT = 3;
    private static final int LAYOUT_CATEGORYFRAGMENT = 4;
    /**
     * Capacity 4 fits the four entries put in by the static block below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_files_category_item, LAYOUT_ADDFILESCATEGORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_files_confirm_dialog, LAYOUT_ADDFILESCONFIRMDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_files_fragment, LAYOUT_ADDFILESFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_fragment, LAYOUT_CATEGORYFRAGMENT);
    }

    @Override
    public BindingUtil getDataBinder(BindingComponent component, View view, int layoutId) {
        // An id from any other module yields 0 here, so the method falls through to return null
        // instead of throwing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // A recognised layout id whose root has no tag counts as an error, not a miss, so it
            // throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ADDFILESCATEGORYITEM: {
                    // Only the exact tag ending in _0 is accepted. Any other tag on a recognised
                    // layout throws IllegalArgumentException, with the received tag in the
                    // message.
                    if ("layout/add_files_category_item_0".equals(tag)) {
                        return new AddFilesCategoryItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.ErrorMessages.build("The tag for add_files_category_item is invalid. Received: ", tag));
                }
                case  LAYOUT_ADDFILESCONFIRMDIALOG: {
                    if ("layout/add_files_confirm_dialog_0".equals(tag)) {
                        return new AddFilesConfirmDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.ErrorMessages.build("The tag for add_files_confirm_dialog is invalid. Received: ", tag));
                }
                case  LAYOUT_ADDFILESFRAGMENT: {
                    if ("layout/add_files_fragment_0".equals(tag)) {
                        return new AddFilesFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.ErrorMessages.build("The tag for add_files_fragment is invalid. Received: ", tag));
                }
                case  LAYOUT_CATEGORYFRAGMENT: {
                    if ("layout/category_fragment_0".equals(tag)) {
                        return new CategoryFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException(androidx.activity.ErrorMessages.build("The tag for category_fragment is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public BindingUtil getDataBinder(BindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays are turned away before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<BinderMapper> collectDependencies() {
        ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.samsung.knox.common.DataBinderMapperImpl());
        result.add(new com.samsung.knox.securefolder.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The keys must match, character for character, the tag literals tested in getDataBinder. If
     * they differ, getLayoutId reports 0 for a tag that the binder accepts.
     */
    public abstract static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/add_files_category_item_0", com.samsung.knox.securefolder.rcpcomponents.R.layout.add_files_category_item);
            sKeys.put("layout/add_files_confirm_dialog_0", com.samsung.knox.securefolder.rcpcomponents.R.layout.add_files_confirm_dialog);
            sKeys.put("layout/add_files_fragment_0", com.samsung.knox.securefolder.rcpcomponents.R.layout.add_files_fragment);
            sKeys.put("layout/category_fragment_0", com.samsung.knox.securefolder.rcpcomponents.R.layout.category_fragment);
        }
    }
}
