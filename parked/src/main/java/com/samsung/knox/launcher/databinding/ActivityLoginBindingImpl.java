/*
 * Binds a login layout (a root LinearLayout, an EditText, a Button and a TextView) to a
 * LoginViewModel. Bits in mDirtyFlags record what changed: a new view model, a change reported for
 * its developerCode value, or a full invalidate. executeBindings takes and clears those bits, then
 * puts the current developerCode text into the EditText. Text typed into the EditText goes back to
 * developerCode through a ChangeListener. A click on the button calls loginDeveloperCode when a
 * view model is set.
 */
package com.samsung.knox.launcher.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingComponent;
import androidx.databinding.ChangeListener;
import androidx.databinding.BindingUtils;
import androidx.databinding.IncludedLayouts;
import androidx.lifecycle.MutableObservableValue;

import com.samsung.knox.launcher.BR;
import com.samsung.knox.launcher.R;
import com.samsung.knox.launcher.debugscreen.viewmodel.LoginViewModel;
import com.samsung.knox.launcher.generated.callback.OnClickListener;

import k6.TextAdapters;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 3 of the bindings array is found by the login_developer_code id; it is the
        // TextView passed to the super constructor.
        sViewsWithIds.put(R.id.login_developer_code, 3);
    }
    /**
     * Starts with every bit set, then the constructor's invalidateAll replaces it with 0x4. The
     * bits are 0x1 for a developerCode change, 0x2 for a new view model and 0x4 for one-time
     * setup.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    /**
     * Runs when the EditText's text changes and passes the new text to developerCode.k. It does
     * nothing if there is no view model or it has no developerCode.
     */
    private ChangeListener mboundView1androidTextAttrChanged = new ChangeListener() {
      @Override
      public void onChange() {
        String textPartOneString = mboundView1.getText().toString();
        LoginViewModel viewModel = mViewModel;
        if (viewModel != null) {
          MutableObservableValue<String> developerCode = viewModel.getDeveloperCode();
          if (developerCode != null) {
              developerCode.k(textPartOneString);
          }
        }
      }
    };
    /**
     * Built with source id 1, so a click reaches _internalCallbackOnClick with sourceId 1.
     */
    private final View.OnClickListener mCallback11;

    public ActivityLoginBindingImpl(BindingComponent bindingComponent, View root) {
        // Asks for 4 entries, indices 0 to 3, which the private constructor casts by position.
        this(bindingComponent, root, BindingUtils.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, matching the single id 0 under which developerCode is
        // registered.
        super(bindingComponent, root, 1
            , (Button) bindings[2]
            , (TextView) bindings[3]
            );
        this.checkDeveloperCode.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (EditText) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only 0x4 remains. Because 0x4 lies inside the 0x7
                // mask, the next pass also rereads developerCode.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Marks a new view model. The 0x7 mask in executeBindings then rereads developerCode
            // and moves the registration to the new model's value.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDeveloperCode((MutableObservableValue<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelDeveloperCode(MutableObservableValue<String> ViewModelDeveloperCode, int fieldId) {
        // Only a BR._all notification marks bit 0x1 and returns true. Any other field id returns
        // false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelDeveloperCodeGet = null;
        androidx.lifecycle.MutableObservableValue<java.lang.String> ViewModelDeveloperCode = null;
        com.samsung.knox.launcher.debugscreen.viewmodel.LoginViewModel ViewModel = mViewModel;



        // Example: after setViewModel the flags are 0x2, so 0x2 & 0x7 rereads developerCode, but
        // 0x2 & 0x4 is 0 and the listeners are not attached again.
        if ((dirtyFlags & 0x7L) != 0) {



                if (ViewModel != null) {
                    // read ViewModel.developerCode
                    ViewModelDeveloperCode = ViewModel.getDeveloperCode();
                }
                // Runs even with a null value, so slot 0 follows the current developerCode or is
                // dropped when there is no view model.
                updateLiveDataRegistration(0, ViewModelDeveloperCode);


                if (ViewModelDeveloperCode != null) {
                    // read ViewModel.developerCode.get()
                    ViewModelDeveloperCodeGet = ViewModelDeveloperCode.d();
                }
        }
        // Only a full invalidate attaches the click and text listeners.
        if ((dirtyFlags & 0x4L) != 0) {

            this.checkDeveloperCode.setOnClickListener(mCallback11);
            TextAdapters.p(this.mboundView1, null, mboundView1androidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Reached with null when there is no view model or value, and passes that null on as
            // the text.
            TextAdapters.o(this.mboundView1, ViewModelDeveloperCodeGet);
        }
    }
    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.samsung.knox.launcher.debugscreen.viewmodel.LoginViewModel viewModel = mViewModel;



        // mViewModel is read once into a local variable, so the null check and the call use the
        // same reference.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.loginDeveloperCode();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.developerCode
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    private final EditText mboundView1;

}
