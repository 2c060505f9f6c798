/*
 * Renders one quick-menu entry and forwards its click to a MainViewModel. Setters store their
 * input, OR in their own dirty bit (app 0x1, model 0x2, type 0x4), notify the matching variable id
 * and request a rebind, while invalidateAll sets bit 0x8. executeBindings reads the install option
 * of the model's selected app and passes it with the menu type to BindingAdapterKt for the image
 * and text. It attaches the click listener only on a pass with bit 0x8 set. A click calls
 * MainViewModel.onClickQuickMenu with the type and app held at click time.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.launcher.model.App;
import com.samsung.knox.securefolder.common.constant.InstallOption;
import com.samsung.knox.securefolder.launcher.model.QuickMenuType;
import com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt;
import com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel;

public class LauncherQuickMenuViewBindingImpl extends LauncherQuickMenuViewBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback2;

    public LauncherQuickMenuViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LauncherQuickMenuViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] and bindings[2] become quickMenuImage and quickMenuText in the base class;
        // index 0 is the root LinearLayout kept privately.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.quickMenuImage.setTag(null);
        this.quickMenuText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 1);
        // mCallback2 is created just before this call, so the first executeBindings, which runs
        // with bit 0x8 set, has a listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setApp((App) variable);
        }
        else if (23 == variableId) {
            setMainViewModel((MainViewModel) variable);
        }
        else if (25 == variableId) {
            setQuickMenuType((QuickMenuType) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setMainViewModel(@Nullable MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setQuickMenuType(@Nullable QuickMenuType QuickMenuType) {
        this.mQuickMenuType = QuickMenuType;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        App mApp = this.mApp;
        MainViewModel mMainViewModel = this.mMainViewModel;
        InstallOption mMainViewModelSelectedAppInstallOption = null;
        QuickMenuType mQuickMenuType = this.mQuickMenuType;
        App mMainViewModelSelectedApp = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xe covers model, type and invalidation. For example, after only
            // setQuickMenuType the bits are 0x4, so selectedApp is read again and the image and
            // text are redrawn, but 0x4 & 0x8 is 0 and the listener is left as it was.
            if ((dirtyFlags & 0xeL) != 0) {
                    // read mMainViewModel.selectedApp
                    mMainViewModelSelectedApp = (mMainViewModel) != null ? mMainViewModel.getSelectedApp() : null;


                    // With no model or no selected app the install option stays null, and both
                    // adapters receive null for it.
                    if (mMainViewModelSelectedApp != null) {
                        // read mMainViewModel.selectedApp.installOption
                        mMainViewModelSelectedAppInstallOption = mMainViewModelSelectedApp.getInstallOption();
                    }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            BindingAdapterKt.setQuickMenuImage(this.quickMenuImage, mQuickMenuType, mMainViewModelSelectedAppInstallOption);
            BindingAdapterKt.setQuickMenuText(this.quickMenuText, mQuickMenuType, mMainViewModelSelectedAppInstallOption);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // app
        App mApp = this.mApp;
        // mainViewModel
        MainViewModel mMainViewModel = this.mMainViewModel;
        // quickMenuType
        QuickMenuType mQuickMenuType = this.mQuickMenuType;
        // mainViewModel != null
        boolean mainViewModelJavaLangObjectNull = false;



        // Reads the fields when the click happens rather than at bind time, ignores sourceId and
        // the clicked view, and does nothing when no model is set.
        mainViewModelJavaLangObjectNull = (mMainViewModel) != (null);
        if (mainViewModelJavaLangObjectNull) {




            mMainViewModel.onClickQuickMenu(mQuickMenuType, mApp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): app
        flag 1 (0x2L): mainViewModel
        flag 2 (0x4L): quickMenuType
        flag 3 (0x8L): null
    flag mapping end*/
}
