/*
 * Binds a search-result row in the landscape layout, writing the App's icon bytes and label into
 * the image and text views. A tap on the root layout passes that app to the MainViewModel with
 * scale-up options taken from the tapped view. setApp and setMainViewModel each set a dirty bit
 * and request a rebind. executeBindings swaps the bits out under the lock and rewrites only the
 * views tied to set bits. No field is observed, so changes inside an App show only after setApp is
 * called again.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public class RvSearchItemBindingLandImpl extends RvSearchItemBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // No id lookups are needed. mapBindings fills the three slots from the tagged views alone.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // listeners
  private final android.view.View.OnClickListener mCallback51;

  // dirty flag
  private long mDirtyFlags = -1L;

  public RvSearchItemBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 holds the root layout, slot 1 the icon and slot 2 the label, as the private
    // constructor casts them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RvSearchItemBindingLandImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means this row observes nothing on its own.
    super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView) bindings[2]);
    this.icon.setTag(null);
    this.label.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    mCallback51 = new OnClickListener(this, 1);
    // The binding starts invalidated so that the first pass writes icon and label and attaches the
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // 0x4 is the invalidate bit. It alone attaches the click listener and, through mask 0x5,
        // also rewrites the icon and label.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Id 4 binds the app and id 23 the view model. Unknown ids report false.
      if (4 == variableId) {
        setApp((App) variable);
      }
      else if (23 == variableId) {
        setMainViewModel((MainViewModel) variable);
      }
      else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setApp(@Nullable App App) {
    this.mApp = App;
    synchronized(this) {
      // Setting 0x1 makes the next rebind re-read the icon and label.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
    this.mMainViewModel = MainViewModel;
    synchronized(this) {
      // No mask in executeBindings includes 0x2, so a new view model updates no view. Taps pick it
      // up from the field.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no registered fields, there is never anything to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.samsung.knox.securefolder.launcher.model.App app = mApp;
    com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;
    byte[] appIcon = null;
    java.lang.String appLabel = null;

    // The icon and label are recomputed only for bits 0x1 or 0x4. For example, after setApp the
    // flags are 0x1, and 0x1 & 0x5 = 0x1, so the block runs.
    if ((dirtyFlags & 0x5L) != 0) {



        // If the app is null, both views are written with null and their icon and text are
        // cleared.
        if (app != null) {
            // read app.icon
            appIcon = app.getIcon();
            // read app.label
            appLabel = app.getLabel();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {

        com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setIconConvertToDrawable(this.icon, appIcon);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, appLabel);
    }
    // The listener is attached only when the invalidate bit is set and is not re-attached on later
    // data changes.
    if ((dirtyFlags & 0x4L) != 0) {

        this.mboundView0.setOnClickListener(mCallback51);
    }
  }
  // Listener Stub Implementations
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // app
    com.samsung.knox.securefolder.launcher.model.App app = mApp;
    // mainViewModel
    com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;
    // mainViewModel != null
    boolean mainViewModelJavaLangObjectNull = false;



    // The fields are read once per tap. A null view model ends the tap here.
    mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
    if (mainViewModelJavaLangObjectNull) {




        if((callbackArg_0) != null) {
            // getMeasuredWidth()
            callbackArg_0.getMeasuredWidth();
            // getMeasuredHeight()
            callbackArg_0.getMeasuredHeight();
            android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0/*startX*/, 0/*startY*/, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight());
            // The new screen scales up from (0, 0) of the tapped view over its measured size. The
            // app goes to onClickApp as read, even when null.
            mainViewModel.onClickApp(app, android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0/*startX*/, 0/*startY*/, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight()));
        }
    }
  }

  /* flag mapping
      flag 0 (0x1L): app
      flag 1 (0x2L): mainViewModel
      flag 2 (0x4L): null
  flag mapping end*/
}
