/*
 * Binds the add-files confirmation dialog layout to code. Three text views are exposed as final
 * fields, and three bindable variables hold a file count, a cloud-file flag and a
 * ConfirmDialogViewModel. Their setters are abstract, so a subclass supplies them and pushes the
 * values into the views. A caller gets an instance from an inflate method, which inflates
 * add_files_confirm_dialog, or from bind, which attaches to a view already inflated from that
 * layout, and then sets the variables. Each entry point without a component argument forwards to
 * its deprecated twin, passing the default data binding component.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ConfirmDialogViewModel;

public abstract class AddFilesConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView confirmMessage;
    @NonNull
    public final TextView moreInfo;
    @NonNull
    public final TextView moreOrLess;
    /**
     * The subclass setter stores this before it requests a rebind; getFileCount reads it back, and
     * the binding pass uses it to build the confirmation message.
     */
    @Bindable
    protected Integer mFileCount;
    @Bindable
    protected Boolean mHasCloudFiles;
    /**
     * Supplies the message text, the more-info text and the show-more-or-less LiveData shown by
     * the three text views.
     */
    @Bindable
    protected ConfirmDialogViewModel mDialogViewModel;

    /**
     * Receives view references that the subclass has already found in the inflated layout;
     * _localFieldCount tells ViewDataBinding how many observable slots to track.
     */
    protected AddFilesConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView confirmMessage, TextView moreInfo, TextView moreOrLess) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmMessage = confirmMessage;
        this.moreInfo = moreInfo;
        this.moreOrLess = moreOrLess;
    }

    public abstract void setFileCount(Integer fileCount);

    public Integer getFileCount() {
        return this.mFileCount;
    }

    public abstract void setHasCloudFiles(Boolean hasCloudFiles);

    public Boolean getHasCloudFiles() {
        return this.mHasCloudFiles;
    }

    public abstract void setDialogViewModel(ConfirmDialogViewModel viewModel);

    public ConfirmDialogViewModel getDialogViewModel() {
        return this.mDialogViewModel;
    }

    /**
     * With attachToRoot true the inflated tree is added to root; with false, root only supplies
     * the layout parameters of the returned tree.
     */
    public static AddFilesConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is typed as Object and is handed to inflateInternal together with the dialog
     * layout id.
     */
    @Deprecated
    public static AddFilesConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (AddFilesConfirmDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_files_confirm_dialog, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the returned root stays detached and gets no layout parameters
     * from a parent.
     */
    @NonNull
    public static AddFilesConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AddFilesConfirmDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (AddFilesConfirmDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.add_files_confirm_dialog, null, false, component);
    }

    /**
     * The view must come from the add_files_confirm_dialog layout so that the binding returned can
     * be cast to this type.
     */
    public static AddFilesConfirmDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AddFilesConfirmDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (AddFilesConfirmDialogBinding) bind(component, view, R.layout.add_files_confirm_dialog);
    }
}
