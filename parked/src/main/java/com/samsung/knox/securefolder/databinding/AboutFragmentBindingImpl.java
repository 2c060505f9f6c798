/*
 * Fills the about screen from an AboutFragmentViewModel and sends its button clicks back to that
 * model. Seven LiveData values of the view model are each observed as a numbered local field, from
 * progress bar visibility (slot 0) to summary text (slot 6). A change sets one bit in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the lock, rereads
 * only the values whose bits are set and pushes them into the views. A full pass, marked by bit
 * 0x100, also applies text sizes and click listeners; clicks come back through
 * _internalCallbackOnClick, which calls whatever view model is set at that moment.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.settings.viewmodel.AboutFragmentViewModel;

/**
 * Implements OnClickListener.Listener so that all five button listeners share one dispatch method,
 * told apart by a source id.
 */
public class AboutFragmentBindingImpl extends AboutFragmentBinding implements OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the ids of views that take no binding expression to slots 9 to 13 of the bindings array;
   * slots 0 to 8 are filled from the views' binding tags, with slot 0 the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.top_space_of_upper_views, 9);
    sViewsWithIds.put(R.id.about_secure_folder_title, 10);
    sViewsWithIds.put(R.id.bottom_space_of_upper_views, 11);
    sViewsWithIds.put(R.id.bottom_space_of_lower_views, 12);
    sViewsWithIds.put(R.id.top_space_of_lower_views, 13);
}

  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;
  // listeners
  private final android.view.View.OnClickListener mCallback27;
  /**
   * Each listener carries a fixed source id: mCallback26 is 1 (update), mCallback27 is 2 (open
   * source), mCallback28 is 3 (privacy policy), mCallback29 is 4 (terms), mCallback30 is 5
   * (permissions).
   */
  private final android.view.View.OnClickListener mCallback30;
  private final android.view.View.OnClickListener mCallback28;
  private final android.view.View.OnClickListener mCallback29;
  private final android.view.View.OnClickListener mCallback26;
  // local fields
  private long mDirtyFlags = -1L;

  /**
   * Locates all 14 views of the layout in one pass and hands the array to the private constructor,
   * which casts each slot to its view type.
   */
  public AboutFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private AboutFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 7 passed up is the number of observed local fields, slots 0 to 6, matching the cases in
    // onFieldChange.
    super(bindingComponent, root, 7
      , (android.widget.TextView) bindings[10]
      , (android.view.View) bindings[12]
      , (android.view.View) bindings[11]
      , (android.widget.TextView) bindings[1]
      , (android.widget.Button) bindings[5]
      , (android.widget.Button) bindings[8]
      , (android.widget.Button) bindings[6]
      , (android.widget.ProgressBar) bindings[2]
      , (android.widget.Button) bindings[7]
      , (android.view.View) bindings[13]
      , (android.view.View) bindings[9]
      , (android.widget.Button) bindings[4]
      , (android.widget.TextView) bindings[3]
      );
    // Clears the binding tags by which mapBindings located these views, now that each is held in a
    // field.
    this.currentVersion.setTag(null);
    this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.openSource.setTag(null);
    this.permissions.setTag(null);
    this.privacyPolicy.setTag(null);
    this.progress.setTag(null);
    this.termsAndConditions.setTag(null);
    this.updateButton.setTag(null);
    this.versionSummary.setTag(null);
    // Tags the root with this binding so that a later lookup on the same root finds this instance.
    setRootTag(root);
    // listeners
    mCallback27 = new OnClickListener(this, 2);
    mCallback30 = new OnClickListener(this, 5);
    mCallback28 = new OnClickListener(this, 3);
    mCallback29 = new OnClickListener(this, 4);
    mCallback26 = new OnClickListener(this, 1);
    // Replaces the starting value of mDirtyFlags with 0x100, so the first executeBindings does a
    // full pass, including the text sizes and click listeners that only that pass sets.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x100 is part of every mask tested in executeBindings, so this single bit makes each
        // value be reread and each view be updated. Assigning instead of OR-ing drops other
        // pending bits, which 0x100 already covers.
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit not yet consumed, whether from a LiveData change, a new view model or a full
        // invalidation, counts as pending until executeBindings clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 27 is the binding id of the viewModel variable
    if (27 == variableId) {
      setViewModel((AboutFragmentViewModel) variable);
    }
    else {
      // Any other id is not a variable of this layout; false tells the caller the value was not
      // taken.
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable AboutFragmentViewModel ViewModel) {
    // The field is written before the dirty bit is set, so the pass that the bit triggers reads
    // the new model.
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x80 is in all seven value masks, so the new model's LiveData objects are all fetched
      // and re-registered, while the 0x100-only work is not repeated. For example, flags 0x0
      // become 0x80, and 0x80 ANDed with 0x181, 0x182 and so on up to 0x1c0 is non-zero each time.
      mDirtyFlags |= 0x80L;
    }
    // Tells property listeners that variable id 27 changed before the rebind is scheduled.
    notifyPropertyChanged(27);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number passed to updateLiveDataRegistration in executeBindings, so
    // the slot numbers here and there must stay in step; an unknown slot returns false and changes
    // nothing.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowProgressBar((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeViewModelUpdateText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelCurrentVersionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
      case 3 :
        return onChangeViewModelShowUpdate((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 4 :
        return onChangeViewModelShowSummary((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 5 :
        return onChangeViewModelShowPermissions((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
      case 6 :
        return onChangeViewModelSummaryText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelShowProgressBar(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowProgressBar, int fieldId) {
    // Only fieldId 0, a change of the whole value, is acted on: it sets bit 0x1 and returns true
    // so that a rebind is requested.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUpdateText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUpdateText, int fieldId) {
    // Same pattern for the update text, using bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCurrentVersionText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentVersionText, int fieldId) {
    // Bit 0x4 marks the current version text.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelShowUpdate(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowUpdate, int fieldId) {
    // Bit 0x8 marks update button visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelShowSummary(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowSummary, int fieldId) {
    // Bit 0x10 marks summary visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelShowPermissions(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelShowPermissions, int fieldId) {
    // Bit 0x20 marks permissions button visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSummaryText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSummaryText, int fieldId) {
    // Bit 0x40 marks the summary text.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags inside the lock means a change that arrives while views are
    // being updated sets fresh bits and gets its own pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The visibility ints start at 0, which is View.VISIBLE, but each is only applied when its
    // mask matched, and that same match computed it.
    int viewModelShowProgressBarViewVISIBLEViewGONE = 0;
    java.lang.String viewModelUpdateTextGet = null;
    java.lang.String viewModelCurrentVersionTextGet = null;
    int viewModelShowUpdateViewVISIBLEViewGONE = 0;
    int viewModelShowSummaryViewVISIBLEViewGONE = 0;
    int viewModelShowPermissionsViewVISIBLEViewGONE = 0;
    java.lang.String viewModelSummaryTextGet = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowProgressBar = null;
    java.lang.Boolean viewModelShowProgressBarGet = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUpdateText = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentVersionText = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowUpdate = null;
    java.lang.Boolean viewModelShowUpdateGet = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowSummary = null;
    java.lang.Boolean viewModelShowSummaryGet = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowPermissions = null;
    java.lang.Boolean viewModelShowPermissionsGet = null;
    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSummaryText = null;
    // Read once so that every value in this pass comes from the same view model, even if
    // mViewModel is replaced during the pass.
    AboutFragmentViewModel viewModel = mViewModel;

    // 0x1ff covers bits 0x1 through 0x100. Each inner test joins one LiveData bit with 0x180, the
    // view model and full-pass bits. For example, if only summaryText changed, the flags are 0x40,
    // so only the 0x1c0 branch runs.
    if ((dirtyFlags & 0x1ffL) != 0) {
        if ((dirtyFlags & 0x181L) != 0) {
            if (viewModel != null) {
                // read viewModel.showProgressBar
                viewModelShowProgressBar = viewModel.getShowProgressBar();
            }
            // Points local field 0 at the current showProgressBar LiveData, or at none when there
            // is no view model, so a replaced model's LiveData stops triggering rebinds.
            updateLiveDataRegistration(0, viewModelShowProgressBar);

            if (viewModelShowProgressBar != null) {
                // read viewModel.showProgressBar.getValue()
                viewModelShowProgressBarGet = viewModelShowProgressBar.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showProgressBar.getValue())
            boolean safeUnboxViewModelShowProgressBarGet = ViewDataBinding.safeUnbox(viewModelShowProgressBarGet);
            if ((dirtyFlags & 0x181L) != 0) {
                if (safeUnboxViewModelShowProgressBarGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // safeUnbox turned a null value into false, so an unset LiveData or a missing view
            // model leaves the progress bar GONE.
            if (safeUnboxViewModelShowProgressBarGet) {
                viewModelShowProgressBarViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                viewModelShowProgressBarViewVISIBLEViewGONE = View.GONE;
            }
        }
        if (((dirtyFlags & 0x182L) != 0)) {
            if (viewModel != null) {
                // read viewModel.updateText
                viewModelUpdateText = viewModel.getUpdateText();
            }
            // Same registration for slot 1; with no LiveData, viewModelUpdateTextGet stays null.
            updateLiveDataRegistration(1, viewModelUpdateText);

            if (viewModelUpdateText != null) {
                // read viewModel.updateText.getValue()
                viewModelUpdateTextGet = viewModelUpdateText.getValue();
            }
        }
        if (((dirtyFlags & 0x184L) != 0)) {
            if (viewModel != null) {
                // read viewModel.currentVersionText
                viewModelCurrentVersionText = viewModel.getCurrentVersionText();
            }
            // Slot 2 tracks the current version text in the same way.
            updateLiveDataRegistration(2, viewModelCurrentVersionText);

            if (viewModelCurrentVersionText != null) {
                // read viewModel.currentVersionText.getValue()
                viewModelCurrentVersionTextGet = viewModelCurrentVersionText.getValue();
            }
        }
        if ((dirtyFlags & 0x188L) != 0) {
            if (viewModel != null) {
                // read viewModel.showUpdate
                viewModelShowUpdate = viewModel.getShowUpdate();
            }
            updateLiveDataRegistration(3, viewModelShowUpdate);

            if (viewModelShowUpdate != null) {
                // read viewModel.showUpdate.getValue()
                viewModelShowUpdateGet = viewModelShowUpdate.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showUpdate.getValue())
            boolean safeUnboxViewModelShowUpdateGet = ViewDataBinding.safeUnbox(viewModelShowUpdateGet);
            if ((dirtyFlags & 0x188L) != 0) {
                if (safeUnboxViewModelShowUpdateGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // As with the progress bar, a null showUpdate value hides the update button.
            if (safeUnboxViewModelShowUpdateGet) {
                viewModelShowUpdateViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                viewModelShowUpdateViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x190L) != 0) {
            if (viewModel != null) {
                // read viewModel.showSummary
                viewModelShowSummary = viewModel.getShowSummary();
            }
            // Slot 4 tracks summary visibility; a null value again means GONE.
            updateLiveDataRegistration(4, viewModelShowSummary);

            if (viewModelShowSummary != null) {
                // read viewModel.showSummary.getValue()
                viewModelShowSummaryGet = viewModelShowSummary.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showSummary.getValue())
            boolean safeUnboxViewModelShowSummaryGet = ViewDataBinding.safeUnbox(viewModelShowSummaryGet);
            if ((dirtyFlags & 0x190L) != 0) {
                if (safeUnboxViewModelShowSummaryGet) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if (safeUnboxViewModelShowSummaryGet) {
                viewModelShowSummaryViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                viewModelShowSummaryViewVISIBLEViewGONE = View.GONE;
            }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            if (viewModel != null) {
                // read viewModel.showPermissions
                viewModelShowPermissions = viewModel.getShowPermissions();
            }
            // Slot 5 tracks permissions visibility; a null value means GONE.
            updateLiveDataRegistration(5, viewModelShowPermissions);

            if (viewModelShowPermissions != null) {
                // read viewModel.showPermissions.getValue()
                viewModelShowPermissionsGet = viewModelShowPermissions.getValue();
            }
            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showPermissions.getValue())
            boolean safeUnboxViewModelShowPermissionsGet = ViewDataBinding.safeUnbox(viewModelShowPermissionsGet);
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (safeUnboxViewModelShowPermissionsGet) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if (safeUnboxViewModelShowPermissionsGet) {
                viewModelShowPermissionsViewVISIBLEViewGONE = View.VISIBLE;
            }
            else {
                viewModelShowPermissionsViewVISIBLEViewGONE = View.GONE;
            }
        }
        if (((dirtyFlags & 0x1c0L) != 0)) {
            if (viewModel != null) {
                // read viewModel.summaryText
                viewModelSummaryText = viewModel.getSummaryText();
            }
            // Slot 6 tracks the summary text.
            updateLiveDataRegistration(6, viewModelSummaryText);

            if (viewModelSummaryText != null) {
                // read viewModel.summaryText.getValue()
                viewModelSummaryTextGet = viewModelSummaryText.getValue();
            }
        }
    }
    // batch finished
    if ((dirtyFlags & 0x100L) != 0) {
        // Runs only on a full pass. Text sizes come from dimension resources through
        // setFontScaleTextSize, and each button gets its listener once, because the listener
        // objects never change.
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.currentVersion, this.currentVersion.getResources().getDimension(R.dimen.about_fragment_version_text_size));
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.openSource, this.openSource.getResources().getDimension(R.dimen.about_fragment_button_text_size));
        this.openSource.setOnClickListener(mCallback27);
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.permissions, this.permissions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
        this.permissions.setOnClickListener(mCallback30);
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.privacyPolicy, this.privacyPolicy.getResources().getDimension(R.dimen.about_fragment_button_text_size));
        this.privacyPolicy.setOnClickListener(mCallback28);
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.termsAndConditions, this.termsAndConditions.getResources().getDimension(R.dimen.about_fragment_button_text_size));
        this.termsAndConditions.setOnClickListener(mCallback29);
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.updateButton, this.updateButton.getResources().getDimension(R.dimen.about_fragment_button_text_size));
        this.updateButton.setOnClickListener(mCallback26);
        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.versionSummary, this.versionSummary.getResources().getDimension(R.dimen.about_fragment_version_text_size));
    }
    // Each view property is written only if its own bit, the view model bit or the full-pass bit
    // is set. For example, a change of showUpdate alone (0x8) updates the update button's
    // visibility but not its text.
    if ((dirtyFlags & 0x184L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentVersion, viewModelCurrentVersionTextGet);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {
        this.permissions.setVisibility(viewModelShowPermissionsViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x181L) != 0) {
        this.progress.setVisibility(viewModelShowProgressBarViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x188L) != 0) {
        this.updateButton.setVisibility(viewModelShowUpdateViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x182L) != 0) {
        // updateButton takes its text from a separate LiveData (mask 0x182) than its visibility
        // (0x188).
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateButton, viewModelUpdateTextGet);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionSummary, viewModelSummaryTextGet);
    }
    // versionSummary likewise gets text and visibility from two separate LiveData values.
    if ((dirtyFlags & 0x190L) != 0) {
        this.versionSummary.setVisibility(viewModelShowSummaryViewVISIBLEViewGONE);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // The view model is read when the click happens, not when binding happens, so clicks reach
    // whichever model is current; with none set, the click is dropped.
    AboutFragmentViewModel viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // sourceId is the id given to each OnClickListener in the constructor; any id not listed does
    // nothing.
    switch(sourceId) {
        // Id 1 comes from the update button.
        case 1: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.clickUpdate()
                viewModel.clickUpdate();
            }
            break;
        }
        // Id 2 comes from the open source button.
        case 2: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.clickOpenSource()
                viewModel.clickOpenSource();
            }
            break;
        }
        // Id 3 comes from the privacy policy button.
        case 3: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.clickPrivacyPolicy()
                viewModel.clickPrivacyPolicy();
            }
            break;
        }
        // Id 4 comes from the terms and conditions button.
        case 4: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.clickTermsAndConditions()
                viewModel.clickTermsAndConditions();
            }
            break;
        }
        // Id 5 comes from the permissions button.
        case 5: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // viewModel.clickPermissions()
                viewModel.clickPermissions();
            }
            break;
        }
    }
  }

}
