/*
 * Binds a LockPasswordActivityViewModel and a BottomButtonsAction to the password screen: a header
 * and a warning text, the password EditText, a show/hide toggle button and an included
 * bottom-buttons layout. Every source of change sets one bit in mDirtyFlags. These are observed
 * view-model fields through onFieldChange, the two setters, and invalidateAll. executeBindings
 * later takes and clears those bits and refreshes only the views whose mask matches. Edits in the
 * EditText flow back into the view model's passText, and toggle clicks reach clickPasswordToggle
 * through mCallback3. The included buttonLayout binding is invalidated, checked for pending work,
 * given the lifecycle owner and executed together with this one.
 */
package com.samsung.knox.securefolder.provisioning.databinding;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.h_2;
import androidx.databinding.p_2;
import androidx.databinding.t_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.l0_2;
import androidx.lifecycle.q0_2;

import bb.b0_2;

import com.samsung.knox.securefolder.provisioning.BR;
import com.samsung.knox.securefolder.provisioning.R$drawable;
import com.samsung.knox.securefolder.provisioning.R$id;
import com.samsung.knox.securefolder.provisioning.R$layout;
import com.samsung.knox.securefolder.provisioning.generated.callback.OnClickListener;
import com.samsung.knox.securefolder.provisioning.setup.view.BindingAdapterKt;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.BottomButtonsAction;
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.LockPasswordActivityViewModel;

import m8.b_2;

import x0.d_2;

public class LockPasswordActivityBindingImpl extends LockPasswordActivityBinding implements OnClickListener.Listener {

    private static final p_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    private final View.OnClickListener mCallback3;
    /**
     * Cached so that each rebind reuses one instance and only swaps the view model it forwards to.
     */
    private AfterTextChangedImpl mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
    // Two-way binding: pushes the edited password text back into the view model
    private h_2 passEntryandroidTextAttrChanged = new h_2() {
        @Override
        public void onChange() {
            // Skipped when no view model is bound or its passText is null, so edits made before
            // setViewModel are not stored anywhere.
            String textPasswordText = passEntry.getText().toString();
            LockPasswordActivityViewModel viewModel = mViewModel;
            if (viewModel != null) {
                q0_2 passText = viewModel.getPassText();
                if (passText != null) {
                    passText.k(textPasswordText);
                }
            }
        }
    };

    /**
     * Bits: 0x1 warningText, 0x2 showPassword, 0x4 headerText, 0x8 buttonLayout, 0x10 passText,
     * 0x20 allSelectionOnPasswordText, 0x40 bottomButtonsAction, 0x80 viewModel, 0x100 full
     * refresh. The initial all-ones value is replaced by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    static {
        // Seven binding slots: slot 0 (the root) includes the bottom_buttons layout into slot 5,
        // and password_layout is kept in slot 6; slots 1 to 4 hold the views whose tags the
        // constructor clears.
        sIncludes = new p_2(7);
        sIncludes.a(0, new String[]{"bottom_buttons"}, new int[]{5}, new int[]{R$layout.bottom_buttons});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R$id.password_layout, 6);
    }

    public LockPasswordActivityBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, t_2.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LockPasswordActivityBindingImpl(f_2 bindingComponent, View root, Object[] bindings) {
        // The count of 6 matches local field ids 0 to 5 handled in onFieldChange; the casts rely
        // on the slot order set up in the static block.
        super(bindingComponent, root, 6
                , (BottomButtonsBinding) bindings[5]
                , (TextView) bindings[2]
                , (EditText) bindings[3]
                , (RelativeLayout) bindings[6]
                , (ImageButton) bindings[4]
                , (TextView) bindings[1]
        );
        // Registers the included layout as a child binding so that its changes can reach
        // onFieldChange as local field 3.
        this.setContainedBinding(this.buttonLayout);
        this.headerTitle.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passEntry.setTag(null);
        this.passwordToggleButton.setTag(null);
        this.warningText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x100 is part of every mask tested in executeBindings
                // (0x181, 0x180, 0x182, 0x184, 0x190, 0x1a0, 0x140, 0x100), so this one bit alone
                // forces a full refresh.
                mDirtyFlags = 0x100L;
        }
        buttonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the writers use; the included binding's pending work
        // also counts.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the ids passed to updateLiveDataRegistration: 0 warning, 1
        // showPassword, 2 header, 4 passText, 5 allSelection; 3 is the included buttonLayout. Any
        // other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWarningText((q0_2) object, fieldId);
            case 1 :
                return onChangeViewModelShowPassword((q0_2) object, fieldId);
            case 2 :
                return onChangeViewModelHeaderText((q0_2) object, fieldId);
            case 3 :
                return onChangeButtonLayout((BottomButtonsBinding) object, fieldId);
            case 4 :
                return onChangeViewModelPassText((q0_2) object, fieldId);
            case 5 :
                return onChangeViewModelAllSelectionOnPasswordText((q0_2) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWarningText(q0_2 ViewModelWarningText, int fieldId) {
        // Only a whole-object change (BR._all) marks the bit and reports the change as handled;
        // other field ids return false and cause no rebind. The five handlers below follow the
        // same rule with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowPassword(q0_2 ViewModelShowPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHeaderText(q0_2 ViewModelHeaderText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonLayout(BottomButtonsBinding ButtonLayout, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassText(q0_2 ViewModelPassText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAllSelectionOnPasswordText(q0_2 ViewModelAllSelectionOnPasswordText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setBottomButtonsAction(BottomButtonsAction BottomButtonsAction) {
        // The field is set before the flag, so the next pass reads the new action. Bit 0x40
        // appears only in mask 0x140, so only buttonLayout is updated.
        this.mBottomButtonsAction = BottomButtonsAction;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.bottomButtonsAction);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(d0_2 lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout's observers follow the same lifecycle.
        buttonLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(LockPasswordActivityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is in every view-model mask, so a new view model makes the next pass
            // re-read all its fields and re-register each observed one.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a change that arrives during the pass sets fresh bits
        // and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BottomButtonsAction bottomButtonsAction = mBottomButtonsAction;
        LockPasswordActivityViewModel viewModel = mViewModel;
        String viewModelWarningTextGet = null;
        l0_2 viewModelShowPassword = null;
        boolean viewModelAllSelectionOnPasswordTextGet = false;
        l0_2 viewModelWarningText = null;
        l0_2 viewModelAllSelectionOnPasswordText = null;
        AfterTextChangedImpl viewModelAfterTextChangedImpl = null;
        Drawable passwordToggleButtonDrawable = null;
        l0_2 viewModelPassText = null;
        l0_2 viewModelHeaderText = null;
        boolean viewModelShowPasswordGet = false;
        AfterTextChangedImpl viewModelAfterTextChanged = null;
        String viewModelPassTextGet = null;
        b_2 viewModelEditorAction = null;
        String viewModelHeaderTextGet = null;

        // Mask 0x181 = 0x100 | 0x80 | 0x1: runs after invalidateAll, a new view model, or a
        // warningText change. With dirtyFlags 0x10 (only passText changed), 0x10 & 0x181 = 0, so
        // the warning text is left alone.
        if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.warningText
                    viewModelWarningText = viewModel.getWarningText();
                }
                // Called even when the field is null, keeping local field 0 in step with whatever
                // view model is current.
                updateLiveDataRegistration(0, viewModelWarningText);

                if (viewModelWarningText != null) {
                    // read viewModel.warningText.getValue()
                    viewModelWarningTextGet = (String) viewModelWarningText.d();
                }
        }
        // Mask 0x180 has no observed-field bit: the text hook and editor action are refreshed only
        // for a new view model or a full refresh.
        if ((dirtyFlags & 0x180L) != 0) {
                if (viewModel != null) {
                    viewModelAfterTextChangedImpl = mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged;
                    if (viewModelAfterTextChangedImpl == null) {
                        viewModelAfterTextChangedImpl = new AfterTextChangedImpl();
                        mViewModelAfterTextChangedAndroidxDatabindingAdaptersTextViewBindingAdapterAfterTextChanged = viewModelAfterTextChangedImpl;
                    }
                    viewModelAfterTextChanged = viewModelAfterTextChangedImpl.setValue(viewModel);
                    // read viewModel.editorAction
                    viewModelEditorAction = viewModel.getEditorAction();
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showPassword
                    viewModelShowPassword = viewModel.getShowPassword();
                }
                updateLiveDataRegistration(1, viewModelShowPassword);

                // read viewModel.showPassword.getValue()
                viewModelShowPasswordGet = t_2.safeUnbox(viewModelShowPassword != null ? (Boolean) viewModelShowPassword.d() : null);

                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelShowPasswordGet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read viewModel.showPassword.getValue() ? ic_lock_password_btn_password_show_mtrl : ic_lock_password_btn_password_hide_mtrl
                    passwordToggleButtonDrawable = viewModelShowPasswordGet ? b0_2.w(passwordToggleButton.getContext(), R$drawable.ic_lock_password_btn_password_show_mtrl) : b0_2.w(passwordToggleButton.getContext(), R$drawable.ic_lock_password_btn_password_hide_mtrl);
        }
        if ((dirtyFlags & 0x184L) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
                updateLiveDataRegistration(2, viewModelHeaderText);

                if (viewModelHeaderText != null) {
                    // read viewModel.headerText.getValue()
                    viewModelHeaderTextGet = (String) viewModelHeaderText.d();
                }
        }
        if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    // read viewModel.passText
                    viewModelPassText = viewModel.getPassText();
                }
                updateLiveDataRegistration(4, viewModelPassText);

                if (viewModelPassText != null) {
                    // read viewModel.passText.getValue()
                    viewModelPassTextGet = (String) viewModelPassText.d();
                }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.allSelectionOnPasswordText
                    viewModelAllSelectionOnPasswordText = viewModel.getAllSelectionOnPasswordText();
                }
                updateLiveDataRegistration(5, viewModelAllSelectionOnPasswordText);

                // read viewModel.allSelectionOnPasswordText.getValue()
                viewModelAllSelectionOnPasswordTextGet = t_2.safeUnbox(viewModelAllSelectionOnPasswordText != null ? (Boolean) viewModelAllSelectionOnPasswordText.d() : null);
        }
        // Mask 0x140: the action reaches the included layout on a new action or a full refresh.
        if ((dirtyFlags & 0x140L) != 0) {
            this.buttonLayout.setBottomButtonsAction(bottomButtonsAction);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // With no view model bound the header text is set from null.
            k6.b_2.o(this.headerTitle, viewModelHeaderTextGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            k6.b_2.o(this.passEntry, viewModelPassTextGet);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            BindingAdapterKt.allSelection(this.passEntry, viewModelAllSelectionOnPasswordTextGet);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            BindingAdapterKt.onEditorAction(this.passEntry, viewModelEditorAction);
            // Reattaches the view model's afterTextChanged hook (null when no view model is bound)
            // together with the same text listener on each matching pass.
            k6.b_2.p(this.passEntry, viewModelAfterTextChanged, passEntryandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The click listener is attached only on a full refresh, which the constructor already
            // triggers.
            this.passwordToggleButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            this.passwordToggleButton.setImageDrawable(passwordToggleButtonDrawable);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            k6.b_2.o(this.warningText, viewModelWarningTextGet);
        }
        // Runs the included layout's pending bindings at the end of every pass, after this
        // layout's own views are updated.
        t_2.executeBindingsOn(buttonLayout);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // sourceId and view are not consulted, since 1 is the only callback id created; a click
        // before a view model is bound does nothing.
        LockPasswordActivityViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.clickPasswordToggle();
        }
    }
    /**
     * Holds the current view model and forwards each afterTextChanged call to it; one cached
     * instance serves all rebinds.
     */
    public static class AfterTextChangedImpl implements d_2 {
        private LockPasswordActivityViewModel value;
        @Override
        public void afterTextChanged(Editable editable) {
            this.value.afterTextChanged(editable);
        }
        public AfterTextChangedImpl setValue(LockPasswordActivityViewModel value) {
            this.value = value;
            // Returns null for a null view model, so the EditText then gets no view-model hook.
            return value == null ? null : this;
        }
    }
}
