/*
 * Binds the permission activity layout to a PermissionsActivityViewModel. The view model's title
 * text, permission list and center-align flag drive the title's text, the recycler view's items
 * and the title's gravity, and the continue button forwards clicks back to the view model. Pending
 * changes are kept as bits in mDirtyFlags. invalidateAll, setViewModel and the onChange handlers
 * set bits, and executeBindings takes and clears them under the lock, then re-reads only the
 * values whose bits are set. Clicks arrive through the generated OnClickListener with source id 1.
 */
package com.samsung.knox.securefolder.common.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.f_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.q0_2;

import com.samsung.knox.securefolder.common.BR;
import com.samsung.knox.securefolder.common.R;

import k6.b_2;

public class PermissionActivityLayoutBindingImpl extends PermissionActivityLayoutBinding implements com.samsung.knox.securefolder.common.generated.callback.OnClickListener.Listener {

  /**
   * No included layouts, so null is handed to mapBindings.
   */
  private static final p_2 sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  private final LinearLayout mboundView0;

  private final View.OnClickListener mCallback1;

  private long mDirtyFlags = -1L;

  static {
    // Indices 4 to 8 are views found by id. Indices 0 to 3 (root, title, list, button) are the
    // bound views that the private constructor also casts out of the same array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_space_of_toolbar, 4);
    sViewsWithIds.put(R.id.content_container, 5);
    sViewsWithIds.put(R.id.start_space, 6);
    sViewsWithIds.put(R.id.end_space, 7);
    sViewsWithIds.put(R.id.btn_layout, 8);
  }

  public PermissionActivityLayoutBindingImpl(f_2 bindingComponent,
      View root) {
    // 9 is the size of the bindings array, covering indices 0 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private PermissionActivityLayoutBindingImpl(f_2 bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 3
        , (android.widget.Button) bindings[3]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.Space) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.Space) bindings[6]
        , (android.widget.Space) bindings[4]
        );
    // The views bound by index get their tags cleared, and the root's tag is then set by
    // setRootTag.
    this.btnContinue.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.permissionTitle.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.samsung.knox.securefolder.common.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 alone marks a full rebind. Each of the masks 0x19, 0x1a and 0x1c contains it,
        // so every value is read, and only this bit runs the one-time button setup.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Stays true from construction until executeBindings clears mDirtyFlags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(com.samsung.knox.securefolder.common.viewmodel.PermissionsActivityViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 is in all three masks 0x19, 0x1a and 0x1c, so a new view model makes every
      // observed value be read and registered again.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 is the
    // title, 1 the permissions and 2 center-align.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelTitleText((q0_2) object, fieldId);
      case 1 :
        return onChangeViewModelPermissions((q0_2) object, fieldId);
      case 2 :
        return onChangeViewModelShouldBeCenterAlign((q0_2) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelTitleText(q0_2 ViewModelTitleText,
      int fieldId) {
    // Only a whole-object change (BR._all) marks the value dirty. Any other field id is ignored
    // and reported as unhandled, and the two handlers below follow the same rule.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPermissions(q0_2 ViewModelPermissions,
      int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelShouldBeCenterAlign(
      q0_2 ViewModelShouldBeCenterAlign, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // The flags are copied and cleared under the lock, so changes that arrive during this pass set
    // fresh bits for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTitleTextGetValue = null;
    java.util.List viewModelPermissionsGetValue = null;
    l0_2 viewModelTitleText = null;
    l0_2 viewModelPermissions = null;
    boolean viewModelShouldBeCenterAlignGetValue = false;
    com.samsung.knox.securefolder.common.viewmodel.PermissionsActivityViewModel viewModel = mViewModel;
    l0_2 viewModelShouldBeCenterAlign = null;
    int viewModelShouldBeCenterAlignViewPermissionActivityLayoutGravity = 0;

    // 0x1f covers bits 0 to 4, and with none of them set there is nothing to read from the view
    // model.
    if ((dirtyFlags & 0x1fL) != 0) {


        // 0x19 is the view model bit 0x8, plus the full-rebind bit 0x10, plus the title bit 0x1.
        // For example, after setViewModel dirtyFlags is 0x8, and 0x8 & 0x19 is nonzero, so the
        // title is read again.
        if ((dirtyFlags & 0x19L) != 0) {
          // read viewModel != null ? viewModel.titleText : null
          viewModelTitleText = ((viewModel != null) ? viewModel.getTitleText() : null);
          // Slot 0 is the id onFieldChange later receives for changes to this value.
          updateLiveDataRegistration(0, viewModelTitleText);


          if (viewModelTitleText != null) {
            // read viewModel.titleText.getValue()
            viewModelTitleTextGetValue = (java.lang.String) viewModelTitleText.d();
          }
        }
        // 0x1a is 0x8, plus 0x10, plus the permissions bit 0x2.
        if ((dirtyFlags & 0x1aL) != 0) {
          // read viewModel != null ? viewModel.permissions : null
          viewModelPermissions = ((viewModel != null) ? viewModel.getPermissions() : null);
          updateLiveDataRegistration(1, viewModelPermissions);


          if (viewModelPermissions != null) {
            // read viewModel.permissions.getValue()
            viewModelPermissionsGetValue = (java.util.List) viewModelPermissions.d();
          }
        }
        // 0x1c is 0x8, plus 0x10, plus the center-align bit 0x4.
        if ((dirtyFlags & 0x1cL) != 0) {
          // read viewModel != null ? viewModel.shouldBeCenterAlign : null
          viewModelShouldBeCenterAlign = ((viewModel != null) ? viewModel.getShouldBeCenterAlign() : null);
          updateLiveDataRegistration(2, viewModelShouldBeCenterAlign);


          // When the view model or this value is null, the flag stays false, which selects
          // Gravity.START below.
          if (viewModelShouldBeCenterAlign != null) {
            // read viewModel.shouldBeCenterAlign.getValue()
            viewModelShouldBeCenterAlignGetValue = t_2.safeUnbox((java.lang.Boolean) viewModelShouldBeCenterAlign.d());
          }
          if((dirtyFlags & 0x1cL) != 0) {
            if(viewModelShouldBeCenterAlignGetValue) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
          }
        // read safeUnbox(viewModel.shouldBeCenterAlign.getValue()) ? Gravity.CENTER_HORIZONTAL : Gravity.START
        viewModelShouldBeCenterAlignViewPermissionActivityLayoutGravity = viewModelShouldBeCenterAlignGetValue ? android.view.Gravity.CENTER_HORIZONTAL : android.view.Gravity.START;
        }
    }
    // Runs only on a full rebind (0x10), which is the first pass after construction or after a
    // later invalidateAll. setViewModel alone does not repeat this setup.
    if ((dirtyFlags & 0x10L) != 0) {

      this.btnContinue.setOnClickListener(mCallback1);
      com.samsung.knox.common.view.BindingAdapters.setButtonShapeEnabled(this.btnContinue, true);
      // The text size comes from the action_button_text_size dimension resource, as getDimension
      // returns it in pixels.
      com.samsung.knox.securefolder.common.view.BindingAdapterKt.setFontScaleTextSize(this.btnContinue, this.btnContinue.getResources().getDimension(R.dimen.action_button_text_size));
    }
    // Gravity is applied whenever the center-align value was read. True gives CENTER_HORIZONTAL,
    // while false or a missing value gives START.
    if ((dirtyFlags & 0x1cL) != 0) {

      this.permissionTitle.setGravity(viewModelShouldBeCenterAlignViewPermissionActivityLayoutGravity);
    }
    if ((dirtyFlags & 0x19L) != 0) {

      // The title string passed here is null when the view model or its value is absent.
      b_2.o(this.permissionTitle, viewModelTitleTextGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

      // The list is passed as is, so setPermissionItems receives null when the view model or its
      // value is absent.
      com.samsung.knox.securefolder.common.view.BindingAdapterKt.setPermissionItems(this.recyclerView, viewModelPermissionsGetValue);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.samsung.knox.securefolder.common.viewmodel.PermissionsActivityViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    // A click before setViewModel, or after the view model is set to null, is dropped. sourceId is
    // not checked, since 1 is the only id this binding creates.
    if (viewModelJavaLangObjectNull) {




      viewModel.onClickContinueButton();
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.titleText
      flag 1 (0x2L): viewModel.permissions
      flag 2 (0x4L): viewModel.shouldBeCenterAlign
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
      flag 5 (0x20L): safeUnbox(viewModel.shouldBeCenterAlign.getValue()) ? Gravity.CENTER_HORIZONTAL : Gravity.START
      flag 6 (0x40L): safeUnbox(viewModel.shouldBeCenterAlign.getValue()) ? Gravity.CENTER_HORIZONTAL : Gravity.START
    flag mapping end*/
}
