/*
 * Maps layout resource ids and view tags to binding objects for the provisioning screens.
 * getDataBinder first turns a resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag to pick the concrete binding
 * class, so one layout id can yield a portrait or a landscape binding. getLayoutId runs the other
 * way, from a tag string back to the resource id, through InnerLayoutIdLookup. convertBrIdToString
 * and collectDependencies supply binding-id names and the other mappers listed beside this one.
 */
package com.samsung.knox.securefolder.provisioning;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.provisioning.databinding.BottomButtonsBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.LockPasswordActivityBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.LockPinActivityBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.LockTypeDeciderActivityBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.LockTypePreferenceActivityBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.ProvisioningLayoutBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.ProvisioningLayoutBindingLandImpl;
import com.samsung.knox.securefolder.provisioning.databinding.ProvisioningLayoutTabletBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.ProvisioningLayoutTabletBindingLandImpl;
import com.samsung.knox.securefolder.provisioning.databinding.TermsAndConditionActivityBindingImpl;
import com.samsung.knox.securefolder.provisioning.databinding.WelcomeActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_BOTTOMBUTTONS = 1;

  private static final int LAYOUT_LOCKPASSWORDACTIVITY = 2;

  private static final int LAYOUT_LOCKPINACTIVITY = 3;

  private static final int LAYOUT_LOCKTYPEDECIDERACTIVITY = 4;

  private static final int LAYOUT_LOCKTYPEPREFERENCEACTIVITY = 5;

  private static final int LAYOUT_PROVISIONINGLAYOUT = 6;

  private static final int LAYOUT_PROVISIONINGLAYOUTTABLET = 7;

  private static final int LAYOUT_TERMSANDCONDITIONACTIVITY = 8;

  private static final int LAYOUT_WELCOMEACTIVITY = 9;

  /**
   * Keyed by layout resource id and valued by the LAYOUT_ constants; the capacity matches the nine
   * layouts filled in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.bottom_buttons, LAYOUT_BOTTOMBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.lock_password_activity, LAYOUT_LOCKPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.lock_pin_activity, LAYOUT_LOCKPINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.lock_type_decider_activity, LAYOUT_LOCKTYPEDECIDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.lock_type_preference_activity, LAYOUT_LOCKTYPEPREFERENCEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.provisioning_layout, LAYOUT_PROVISIONINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.provisioning_layout_tablet, LAYOUT_PROVISIONINGLAYOUTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.terms_and_condition_activity, LAYOUT_TERMSANDCONDITIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R$layout.welcome_activity, LAYOUT_WELCOMEACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not put in the table this is 0, so the method skips straight to returning
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout's root must carry a tag naming its layout variant, because the binding
      // class is chosen from it; a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMBUTTONS: {
          if("layout/bottom_buttons_0".equals(tag)) {
            return new BottomButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCKPASSWORDACTIVITY: {
          if("layout/lock_password_activity_0".equals(tag)) {
            return new LockPasswordActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lock_password_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCKPINACTIVITY: {
          if("layout/lock_pin_activity_0".equals(tag)) {
            return new LockPinActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lock_pin_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCKTYPEDECIDERACTIVITY: {
          if("layout/lock_type_decider_activity_0".equals(tag)) {
            return new LockTypeDeciderActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lock_type_decider_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_LOCKTYPEPREFERENCEACTIVITY: {
          if("layout/lock_type_preference_activity_0".equals(tag)) {
            return new LockTypePreferenceActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lock_type_preference_activity is invalid. Received: " + tag);
        }
        // Two variants share one resource id and the tag decides between them. For example, tag
        // "layout-land/provisioning_layout_0" with id R$layout.provisioning_layout returns
        // ProvisioningLayoutBindingLandImpl, while "layout/provisioning_layout_0" returns
        // ProvisioningLayoutBindingImpl.
        case  LAYOUT_PROVISIONINGLAYOUT: {
          if("layout-land/provisioning_layout_0".equals(tag)) {
            return new ProvisioningLayoutBindingLandImpl(component, view);
          }
          if("layout/provisioning_layout_0".equals(tag)) {
            return new ProvisioningLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for provisioning_layout is invalid. Received: " + tag);
        }
        // Same split as the case above, tested in the opposite order; since the two tags differ,
        // the order does not change which class is returned.
        case  LAYOUT_PROVISIONINGLAYOUTTABLET: {
          if("layout/provisioning_layout_tablet_0".equals(tag)) {
            return new ProvisioningLayoutTabletBindingImpl(component, view);
          }
          if("layout-land/provisioning_layout_tablet_0".equals(tag)) {
            return new ProvisioningLayoutTabletBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for provisioning_layout_tablet is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSANDCONDITIONACTIVITY: {
          if("layout/terms_and_condition_activity_0".equals(tag)) {
            return new TermsAndConditionActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_and_condition_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WELCOMEACTIVITY: {
          if("layout/welcome_activity_0".equals(tag)) {
            return new WelcomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for welcome_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since each known case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input yields null before any lookup; otherwise, for a known layout, only the
    // first view's tag is checked for presence.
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
  public int getLayoutId(String tag) {
    // A null tag and a tag absent from the map both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name; SparseArray.get gives null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns three other mappers, the library's base adapters and those of two other modules, as
    // new instances in a new list on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.knox.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.common.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public abstract static class InnerLayoutIdLookup {
    /**
     * Eleven entries for nine layouts: provisioning_layout and provisioning_layout_tablet each
     * have a default and a landscape tag that map to the same resource id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/bottom_buttons_0", R$layout.bottom_buttons);
      sKeys.put("layout/lock_password_activity_0", R$layout.lock_password_activity);
      sKeys.put("layout/lock_pin_activity_0", R$layout.lock_pin_activity);
      sKeys.put("layout/lock_type_decider_activity_0", R$layout.lock_type_decider_activity);
      sKeys.put("layout/lock_type_preference_activity_0", R$layout.lock_type_preference_activity);
      sKeys.put("layout-land/provisioning_layout_0", R$layout.provisioning_layout);
      sKeys.put("layout/provisioning_layout_0", R$layout.provisioning_layout);
      sKeys.put("layout/provisioning_layout_tablet_0", R$layout.provisioning_layout_tablet);
      sKeys.put("layout-land/provisioning_layout_tablet_0", R$layout.provisioning_layout_tablet);
      sKeys.put("layout/terms_and_condition_activity_0", R$layout.terms_and_condition_activity);
      sKeys.put("layout/welcome_activity_0", R$layout.welcome_activity);
    }
  }
}
