/*
 * Maps this module's twelve binding layouts to their binding classes. A layout resource id is
 * first turned into a local index 1 to 12 by INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks
 * that the root view's tag equals the expected "layout/<name>_0" string and constructs the
 * matching binding. getLayoutId goes the other way, from such a tag string to the resource id
 * through sKeys. Ids and tags not in these tables yield null or 0, and collectDependencies lists
 * four further mappers.
 */
package com.samsung.knox.securefolder.backupandrestore;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.backupandrestore.databinding.BackupAndRestoreActivityBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupRestoreProgressDialogLayoutBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.BackupSelectionActionbarBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceActivityBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.DeleteBackupDeviceItemBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.RestoreProgressFragmentBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchItemSelectionActivityBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordConfirmActivityBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordConfirmBottomBarBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordEdittextBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordSetupActivityBindingImpl;
import com.samsung.knox.securefolder.backupandrestore.databinding.SmartswitchPasswordSetupBottomBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public abstract static class InnerLayoutIdLookup {
    /**
     * Maps each tag string to its layout resource id and is read only by getLayoutId. It has
     * twelve entries, matching the initial capacity.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/backup_and_restore_activity_0", R.layout.backup_and_restore_activity);
      sKeys.put("layout/backup_restore_progress_dialog_layout_0", R.layout.backup_restore_progress_dialog_layout);
      sKeys.put("layout/backup_selection_actionbar_0", R.layout.backup_selection_actionbar);
      sKeys.put("layout/delete_backup_device_activity_0", R.layout.delete_backup_device_activity);
      sKeys.put("layout/delete_backup_device_item_0", R.layout.delete_backup_device_item);
      sKeys.put("layout/restore_progress_fragment_0", R.layout.restore_progress_fragment);
      sKeys.put("layout/smartswitch_item_selection_activity_0", R.layout.smartswitch_item_selection_activity);
      sKeys.put("layout/smartswitch_password_confirm_activity_0", R.layout.smartswitch_password_confirm_activity);
      sKeys.put("layout/smartswitch_password_confirm_bottom_bar_0", R.layout.smartswitch_password_confirm_bottom_bar);
      sKeys.put("layout/smartswitch_password_edittext_0", R.layout.smartswitch_password_edittext);
      sKeys.put("layout/smartswitch_password_setup_activity_0", R.layout.smartswitch_password_setup_activity);
      sKeys.put("layout/smartswitch_password_setup_bottom_bar_0", R.layout.smartswitch_password_setup_bottom_bar);
    }
  }

  /**
   * Maps each layout resource id to a case number from 1 to 12. 0 is never stored, so the 0 that
   * SparseIntArray.get returns for a missing key means the layout is not one of this table's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_and_restore_activity, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_restore_progress_dialog_layout, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.backup_selection_actionbar, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_backup_device_activity, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_backup_device_item, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.restore_progress_fragment, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_item_selection_activity, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_password_confirm_activity, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_password_confirm_bottom_bar, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_password_edittext, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_password_setup_activity, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smartswitch_password_setup_bottom_bar, 12);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.delete_backup_device_item looks up 5. The root's tag must then equal
    // "layout/delete_backup_device_item_0", and a DeleteBackupDeviceItemBindingImpl is built on
    // that view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here, before the switch. The error is a
      // RuntimeException, not the IllegalArgumentException thrown for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; any other non-null tag throws, naming the layout and the
          // tag received. Every case below follows the same rule for its own layout.
          if ("layout/backup_and_restore_activity_0".equals(tag)) {
            return new BackupAndRestoreActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_and_restore_activity is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/backup_restore_progress_dialog_layout_0".equals(tag)) {
            return new BackupRestoreProgressDialogLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_restore_progress_dialog_layout is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/backup_selection_actionbar_0".equals(tag)) {
            return new BackupSelectionActionbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for backup_selection_actionbar is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/delete_backup_device_activity_0".equals(tag)) {
            return new DeleteBackupDeviceActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for delete_backup_device_activity is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/delete_backup_device_item_0".equals(tag)) {
            return new DeleteBackupDeviceItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for delete_backup_device_item is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/restore_progress_fragment_0".equals(tag)) {
            return new RestoreProgressFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for restore_progress_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/smartswitch_item_selection_activity_0".equals(tag)) {
            return new SmartswitchItemSelectionActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_item_selection_activity is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/smartswitch_password_confirm_activity_0".equals(tag)) {
            return new SmartswitchPasswordConfirmActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_password_confirm_activity is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/smartswitch_password_confirm_bottom_bar_0".equals(tag)) {
            return new SmartswitchPasswordConfirmBottomBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_password_confirm_bottom_bar is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/smartswitch_password_edittext_0".equals(tag)) {
            return new SmartswitchPasswordEdittextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_password_edittext is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/smartswitch_password_setup_activity_0".equals(tag)) {
            return new SmartswitchPasswordSetupActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_password_setup_activity is invalid. Received: " + tag);
        }
        // Case 12 is the last index stored, so every value the lookup can return above 0 has a
        // case.
        case  12: {
          if ("layout/smartswitch_password_setup_bottom_bar_0".equals(tag)) {
            return new SmartswitchPasswordSetupBottomBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smartswitch_password_setup_bottom_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, for a layout not in the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For this table's layouts the method only checks that the first view has a tag, then returns
    // null. No binding is constructed from a view array here.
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
    // A null tag gives 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/restore_progress_fragment_0" returns R.layout.restore_progress_fragment. A
    // tag with any other name or suffix returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Four mappers: the data binding library's base adapters plus the common, secure folder common
    // and rcpcomponents module mappers. The capacity of 4 matches the count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.samsung.knox.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.common.DataBinderMapperImpl());
    result.add(new com.samsung.knox.securefolder.rcpcomponents.DataBinderMapperImpl());
    return result;
  }
}
