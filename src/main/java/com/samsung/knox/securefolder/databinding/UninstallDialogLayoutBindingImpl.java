/*
 * Implements the uninstall dialog binding in both directions. It pushes the UninstallDialog's
 * checkbox state, message and second text into the views, and it forwards checkbox clicks back to
 * the dialog. setDialog and invalidateAll record what changed in mDirtyFlags and schedule a
 * rebind. executeBindings later takes and clears those flags under the object's lock, reads the
 * dialog once and updates the views. Bit 0x1 marks a new dialog; bit 0x2 marks a full refresh,
 * which also installs the click listener.
 */
package com.samsung.knox.securefolder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;

public class UninstallDialogLayoutBindingImpl extends UninstallDialogLayoutBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Views found by id rather than by tag: main_text lands in slot 4 of the bindings array, which
   * is why its tag is not cleared below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_text, 4);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  // listeners
  private final View.OnClickListener mCallback19;

  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public UninstallDialogLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 5 views. Slot 0 is the root LinearLayout, slots 1 to 3 are
    // found by tag, and slot 4 comes from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private UninstallDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.CheckBox) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Views located by tag have the tag removed now that the lookup is done; mainText was found by
    // id and is left alone.
    this.checkbox.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.message.setTag(null);
    this.secondText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback19 = new OnClickListener(this, 1);
    // Schedules the first pass, so the listener is attached and the views get their defaults even
    // before any dialog is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Assigns rather than ORs. 0x2 alone is enough because executeBindings treats it as
            // covering both the dialog values (mask 0x3) and the listener.
            mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any remaining bit, including the initial -1, means executeBindings still has work to do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 17 is the only variable id this layout accepts; any other id leaves the binding unchanged
    // and returns false.
    if (17 == variableId) {
      setDialog((com.samsung.knox.securefolder.settings.view.UninstallDialog) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDialog(@Nullable com.samsung.knox.securefolder.settings.view.UninstallDialog Dialog) {
    this.mDialog = Dialog;
    synchronized(this) {
      // ORed in so that a pending full refresh (0x2) is not lost when a dialog arrives before the
      // rebind runs.
      mDirtyFlags |= 0x1L;
    }
    // Property observers are notified with the same id 17 before the views themselves are updated
    // on the rebind.
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count 0), so a field change never triggers a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags together under the lock. A setDialog that arrives during the pass
    // sets fresh bits, and the next pass handles them.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean dialogCheckboxChecked = false;
    com.samsung.knox.securefolder.settings.view.UninstallDialog dialog = mDialog;
    int dialogCheckboxCheckedVisibility = 0;
    java.lang.String dialogSecondText = null;
    java.lang.String dialogMessageText = null;

    // Example: after setDialog alone, dirtyFlags is 0x1. Since 0x1 & 0x3 is nonzero, the dialog is
    // reread; since 0x1 & 0x2 is zero, the listener step is skipped.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null dialog the defaults stay: unchecked, null texts, and GONE for the second
        // text.
        if (dialog != null) {
          // read dialog.getCheckboxChecked()
          dialogCheckboxChecked = dialog.getCheckboxChecked();
          // read dialog.getSecondText()
          dialogSecondText = dialog.getSecondText();
          // read dialog.getMessageText()
          dialogMessageText = dialog.getMessageText();
        }
      if((dirtyFlags & 0x3L) != 0) {
        if(dialogCheckboxChecked) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }


        // read dialog.getCheckboxChecked() ? View.VISIBLE : View.GONE
        dialogCheckboxCheckedVisibility = ((dialogCheckboxChecked) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // The views are written from the values gathered above; the second text is visible only while
    // getCheckboxChecked returns true.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkbox, dialogCheckboxChecked);
      this.message.setText(dialogMessageText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondText, dialogSecondText);
      this.secondText.setVisibility(dialogCheckboxCheckedVisibility);
    }
    // The listener is set only on a full refresh, because it never changes after construction.
    if ((dirtyFlags & 0x2L) != 0) {

      this.checkbox.setOnClickListener(mCallback19);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // dialog != null
    boolean dialogJavaLangObjectNull = false;
    // dialog != null
    boolean dialogJavaLangObjectNull1 = false;
    // dialog
    com.samsung.knox.securefolder.settings.view.UninstallDialog dialog = mDialog;


    // mDialog is read once into a local, so the null check and the call use the same object even
    // if setDialog runs in between. With no dialog the click is ignored. sourceId is not checked
    // because the checkbox listener is the only callback.
    dialogJavaLangObjectNull = (dialog) != (null);
    dialogJavaLangObjectNull1 = (dialogJavaLangObjectNull) ? (true) : (false);
    if (dialogJavaLangObjectNull1) {



        dialog.onCheckboxClicked();
    }
  }
}
