/*
 * Concrete item selection binding that wires a done button to the view model and passes the model
 * into the included action bar binding. setViewModel sets bit 0x2 and requests a rebind, and
 * onChangeToolbar sets 0x1; both change mDirtyFlags under the object lock. executeBindings
 * snapshots and clears those bits, applies only the work each bit needs, then runs the nested
 * binding. Button clicks reach _internalCallbackOnClick through mCallback15, and invalidateAll,
 * hasPendingBindings and setLifecycleOwner each also act on the nested toolbar binding so the two
 * stay in step.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backupandrestore.smartswitch.viewmodel.BackupItemSelectionActivityViewModel;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt;

public class SmartswitchItemSelectionActivityBindingImpl extends SmartswitchItemSelectionActivityBinding implements OnClickListener.Listener {
  /**
   * Sized to the five binding slots; only slot 1 carries an included layout.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);

  private static final SparseIntArray sViewsWithIds;

  /**
   * Bits: 0x1 means the nested toolbar changed, 0x2 a view model was set, 0x4 a full invalidation;
   * -1 means all bits are set until the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  /**
   * Slot 2 has no id, so the button is reachable only through this private field.
   */
  private final AppCompatButton mboundView2;

  /**
   * Created once in the constructor and attached to the button during the first full bind.
   */
  private final View.OnClickListener mCallback15;

  static {
    // The action bar layout is included inside the view at slot 1 (the Toolbar), and its binding
    // lands in slot 3.
    sIncludes.setIncludes(1, new String[] {"backup_selection_actionbar"}, new int[] {3}, new int[] {com.samsung.knox.securefolder.R.layout.backup_selection_actionbar});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_frame, 4);
  }

  public SmartswitchItemSelectionActivityBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // Five slots: root 0, toolbar container 1, button 2, included binding 3, content frame 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SmartswitchItemSelectionActivityBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // A local field count of 1 reserves local field id 0 for watching the nested toolbar binding.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[4]
        , (BackupSelectionActionbarBinding) bindings[3]
        , (Toolbar) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (AppCompatButton) bindings[2];
    this.mboundView2.setTag(null);
    // Registers the nested binding as contained in this one.
    setContainedBinding(this.toolbar);
    this.toolbarContainer.setTag(null);
    setRootTag(root);
    // listeners
    mCallback15 = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // The nested binding is invalidated too, so a full refresh also covers the action bar.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work inside the action bar counts as pending work here.
    if (toolbar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only id 27 is handled; other ids return false and change nothing.
    if (27 == variableId) {
      setViewModel((BackupItemSelectionActivityViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(BackupItemSelectionActivityViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Uses the same id 27 that setVariable accepts.
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Gives the nested binding the same lifecycle owner so it observes on the same lifecycle as
    // this one.
    this.toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the nested toolbar binding reserved by the local field count.
        return onChangeToolbar((BackupSelectionActionbarBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeToolbar(BackupSelectionActionbarBinding Toolbar, int fieldId) {
    // Only field id 0 marks bit 0x1 and returns true; any other field id returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock, so changes that arrive during the bind set fresh bits
      // instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BackupItemSelectionActivityViewModel viewModel = mViewModel;

    // Only a full invalidation reattaches the listener and text size; for example, after
    // setViewModel alone the flags are 0x2, and 0x2 & 0x4 is 0, so this block is skipped.
    if ((dirtyFlags & 0x4L) != 0) {
      this.mboundView2.setOnClickListener(mCallback15);
      BindingAdapterKt.setFontScaleTextSize(this.mboundView2, this.mboundView2.getResources().getDimension(R.dimen.action_button_text_size));
    }
    // Mask 0x6 covers a new view model (0x2) or a full invalidation (0x4), so the action bar gets
    // the current model in either case; a lone 0x1 skips this step.
    if ((dirtyFlags & 0x6L) != 0) {
      this.toolbar.setViewModel(viewModel);
    }
    // Runs the nested binding's pending work after its view model has been set.
    executeBindingsOn(toolbar);
  }

  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
    BackupItemSelectionActivityViewModel viewModel = mViewModel;
    // Clicks that arrive before any model is set do nothing.
    boolean viewModelNotNull = (viewModel) != (null);
    if (viewModelNotNull) {
      viewModel.onClickDone();
    }
  }
}
