/*
 * Binds one launcher app cell (layout, icon, label, check box, badge dot, badge number and their
 * guidelines) to an App item and a MainViewModel. The setters and the LiveData callbacks in
 * onFieldChange only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes
 * those bits, reads the view model and the app, and reapplies only the view groups whose inputs
 * changed. The three listener objects route clicks and long clicks back into the _internalCallback
 * methods, which forward them to the view model together with the current app. Because the
 * LiveData observers are registered inside executeBindings, a new view model takes effect only
 * after a binding pass has run.
 */
package com.samsung.knox.securefolder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.knox.securefolder.BR;
import com.samsung.knox.securefolder.generated.callback.OnClickListener;
import com.samsung.knox.launcher.generated.callback.OnLongClickListener;

public class LauncherAppViewBindingImpl extends LauncherAppViewBinding implements com.samsung.knox.launcher.generated.callback.OnLongClickListener.Listener, com.samsung.knox.securefolder.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no extra id-only views,
     * and every slot of the array comes from the bound views of the layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnLongClickListener mCallback2;
    /**
     * These listeners are built once in the constructor and stay attached for the life of the
     * binding; each carries the source id that _internalCallbackOnClick or
     * _internalCallbackOnLongClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    // 0x1 bounceAnimationEventLiveData, 0x2 dragEventLiveData, 0x4 selectionEventLiveData,
    // 0x8 badgeTypeLiveData, 0x10 mainViewModel, 0x20 app, 0x40 initial binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings fills a 17-slot array whose positions are fixed; the private constructor casts
     * each index to its widget type, so the indexes and types must change together with the
     * layout.
     */
    public LauncherAppViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LauncherAppViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of LiveData slots this binding observes, and it matches the
        // localFieldId values 0 to 3 used by updateLiveDataRegistration and onFieldChange; the
        // view arguments must follow the parameter order of the base class constructor.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            );
        // The tag of each view is cleared once mapBindings has located it, so no view keeps the
        // tag it was found by.
        this.appLayout.setTag(null);
        this.badgeDot.setTag(null);
        this.badgeDotGuidelineHorizontal.setTag(null);
        this.badgeDotGuidelineVertical.setTag(null);
        this.badgeNumber.setTag(null);
        this.badgeNumberGuidelineHorizontal.setTag(null);
        this.badgeNumberGuidelineVertical.setTag(null);
        this.check.setTag(null);
        this.checkGuidelineHorizontal.setTag(null);
        this.checkGuidelineVertical.setTag(null);
        this.icon.setTag(null);
        this.iconGuidelineHorizontal.setTag(null);
        this.iconGuidelineVertical.setTag(null);
        this.label.setTag(null);
        this.labelGuidelineHorizontal.setTag(null);
        this.labelGuidelineVertical.setTag(null);
        // The base class does not expose this LinearLayout. executeBindings gives it the label
        // width and height and the label gravity.
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        // Links the root view to this binding so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnLongClickListener(this, 2);
        // Id 1 is the click on appLayout, 2 the long click on appLayout and 3 the click on check;
        // these are the values the callback methods below switch on.
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Called last, after the listeners exist, because the first executeBindings pass attaches
        // them; it also replaces the all-ones starting value of mDirtyFlags with only the 0x40
        // bit.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the 0x40 bit. Every mask tested in executeBindings includes 0x40, so
     * the next pass recomputes every group and reattaches the listeners even when no other bit is
     * set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read is taken under the same lock the writers use, so a bit set on another thread is
        // seen; any non-zero value, including 0x40 alone, counts as pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 23 is taken as the view model and 4 as the app. Any other id leaves the binding
     * unchanged and returns false. A value of the wrong type fails the cast with a
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (23 == variableId) {
            setMainViewModel((com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel) variable);
        }
        else if (4 == variableId) {
            setApp((com.samsung.knox.securefolder.launcher.model.App) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model, marks bit 0x10, notifies observers of property 23 and requests a
     * rebind; the LiveData fields of the new model are registered only when executeBindings runs.
     */
    @Override
    public void setMainViewModel(@Nullable com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel MainViewModel) {
        this.mMainViewModel = MainViewModel;
        synchronized(this) {
            // Bit 0x10 falls inside the masks 0x7b, 0x54, 0x70, 0x50 and 0x72, so a new view model
            // refreshes everything except the checked state and the label text (0x60).
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    /**
     * Stores the app, marks bit 0x20 and requests a rebind. Bit 0x20 reaches the masks 0x7b, 0x70,
     * 0x60 and 0x72, but not the sizing block 0x50 or the selection block 0x54.
     */
    @Override
    public void setApp(@Nullable com.samsung.knox.securefolder.launcher.model.App App) {
        this.mApp = App;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that was passed to updateLiveDataRegistration: 0 is bounce, 1 drag,
     * 2 selection and 3 badge type. It returns true only when a dirty bit was set, and false for
     * any other slot.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainViewModelBounceAnimationEventLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
            case 1 :
                return onChangeMainViewModelDragEventLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
            case 2 :
                return onChangeMainViewModelSelectionEventLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>>) object, fieldId);
            case 3 :
                return onChangeMainViewModelBadgeTypeLiveData((androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.launcher.model.BadgeType>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a BR._all notification marks the bit, and a LiveData change reports as BR._all. Any
     * other fieldId returns false and causes no rebind. Bit 0x1 reaches only the badge visibility
     * block 0x7b.
     */
    private boolean onChangeMainViewModelBounceAnimationEventLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> MainViewModelBounceAnimationEventLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 reaches the badge visibility block 0x7b and the border and label block 0x72.
     */
    private boolean onChangeMainViewModelDragEventLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> MainViewModelDragEventLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 falls only inside mask 0x54, so a selection change refreshes only the visibility of
     * the check box.
     */
    private boolean onChangeMainViewModelSelectionEventLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> MainViewModelSelectionEventLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 falls only inside mask 0x7b, so a badge type change refreshes only the visibility of
     * the badge dot and the badge number.
     */
    private boolean onChangeMainViewModelBadgeTypeLiveData(androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.launcher.model.BadgeType> MainViewModelBadgeTypeLiveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first computes every value that a dirty bit requires, then applies
     * each view group whose mask meets the snapshot. Values it skips keep their defaults of null,
     * 0 or false, and those defaults are never applied, because each apply mask is covered by the
     * compute mask that sets its values.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while this
        // pass runs sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so the whole pass works on a single view model and
        // a single app even if a setter runs meanwhile.
        com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;
        com.samsung.knox.securefolder.launcher.model.App app = mApp;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> mainViewModelBounceAnimationEventLiveData = null;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> mainViewModelDragEventLiveData = null;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean>> mainViewModelSelectionEventLiveData = null;
        androidx.lifecycle.MutableLiveData<com.samsung.knox.securefolder.launcher.model.BadgeType> mainViewModelBadgeTypeLiveData = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> mainViewModelBounceAnimationEventLiveDataGetValue = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> mainViewModelDragEventLiveDataGetValue = null;
        com.samsung.knox.securefolder.common.util.Event<java.lang.Boolean> mainViewModelSelectionEventLiveDataGetValue = null;
        com.samsung.knox.securefolder.launcher.model.BadgeType mainViewModelBadgeTypeLiveDataGetValue = null;
        java.lang.Boolean mainViewModelBounceAnimationEventLiveDataGetValuePeekContent = null;
        java.lang.Boolean mainViewModelDragEventLiveDataGetValuePeekContent = null;
        java.lang.Boolean mainViewModelSelectionEventLiveDataGetValuePeekContent = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxMainViewModelBounceAnimationEventLiveDataGetValuePeekContent = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMainViewModelSelectionEventLiveDataGetValuePeekContent = false;
        com.samsung.knox.securefolder.launcher.model.App mainViewModelSelectedApp = null;
        com.samsung.knox.securefolder.launcher.model.BadgeState mainViewModelBadgeState = null;
        int mainViewModelNumOfRow = 0;
        int mainViewModelNumOfColumn = 0;
        int mainViewModelAppBadgeCount = 0;
        boolean mainViewModelAppChecked = false;
        java.lang.String mainViewModelAppLabel = null;
        java.lang.String appLayoutWidthInt = null;
        java.lang.String appLayoutHeightInt = null;
        java.lang.String badgeDotWidthInt = null;
        java.lang.String badgeDotHeightInt = null;
        java.lang.String badgeDotGuidelineHorizontalGuidePercentInt = null;
        java.lang.String badgeDotGuidelineHorizontalAppHeightInt = null;
        java.lang.String badgeDotGuidelineHorizontalBadgeDotWidthInt = null;
        java.lang.String badgeDotGuidelineHorizontalBadgeDotHeightInt = null;
        java.lang.String badgeDotGuidelineVerticalGuidePercentInt = null;
        java.lang.String badgeDotGuidelineVerticalAppWidthInt = null;
        java.lang.String badgeDotGuidelineVerticalBadgeDotWidthInt = null;
        java.lang.String badgeDotGuidelineVerticalBadgeDotHeightInt = null;
        java.lang.String badgeNumberHeightInt = null;
        java.lang.String badgeNumberGuidelineHorizontalGuidePercentInt = null;
        java.lang.String badgeNumberGuidelineHorizontalAppHeightInt = null;
        java.lang.String badgeNumberGuidelineVerticalAppWidthInt = null;
        java.lang.String checkWidthInt = null;
        java.lang.String checkHeightInt = null;
        java.lang.String checkGuidelineHorizontalGuidePercentInt = null;
        java.lang.String checkGuidelineHorizontalAppHeightInt = null;
        java.lang.String checkGuidelineVerticalGuidePercentInt = null;
        java.lang.String checkGuidelineVerticalAppWidthInt = null;
        java.lang.String iconWidthInt = null;
        java.lang.String iconHeightInt = null;
        java.lang.String iconGuidelineHorizontalGuidePercentInt = null;
        java.lang.String iconGuidelineHorizontalAppHeightInt = null;
        java.lang.String iconGuidelineVerticalGuidePercentInt = null;
        java.lang.String iconGuidelineVerticalAppWidthInt = null;
        java.lang.String labelGuidelineHorizontalGuidePercentInt = null;
        java.lang.String labelGuidelineHorizontalAppHeightInt = null;
        java.lang.String labelGuidelineVerticalGuidePercentInt = null;
        java.lang.String labelGuidelineVerticalAppWidthInt = null;
        java.lang.String labelLayoutWidthInt = null;
        java.lang.String labelLayoutHeightInt = null;

        // 0x7f covers every bit, so this guard only skips the reads when the snapshot is zero.
        if ((dirtyFlags & 0x7fL) != 0) {


                // 0x7b is every bit except selection (0x4), so a selection change alone does not
                // re-read or re-register the bounce, drag and badge type LiveData.
                if ((dirtyFlags & 0x7bL) != 0) {

                        // With a null view model all five values stay null, the three
                        // registrations below are dropped, and the drag and bounce flags unbox to
                        // false.
                        if (mainViewModel != null) {
                            // read mainViewModel.bounceAnimationEventLiveData
                            mainViewModelBounceAnimationEventLiveData = mainViewModel.getBounceAnimationEventLiveData();
                            // read mainViewModel.dragEventLiveData
                            mainViewModelDragEventLiveData = mainViewModel.getDragEventLiveData();
                            // read mainViewModel.selectedApp
                            mainViewModelSelectedApp = mainViewModel.getSelectedApp();
                            // read mainViewModel.badgeState
                            mainViewModelBadgeState = mainViewModel.getBadgeState();
                            // read mainViewModel.badgeTypeLiveData
                            mainViewModelBadgeTypeLiveData = mainViewModel.getBadgeTypeLiveData();
                        }


                        // write change to monitored field with binding class
                        updateLiveDataRegistration(0, mainViewModelBounceAnimationEventLiveData);
                        // Passing a LiveData that differs from the one already in the slot moves
                        // the observer to it, and passing null removes it. Slot 2 (selection) is
                        // handled only in the 0x54 block.
                        updateLiveDataRegistration(1, mainViewModelDragEventLiveData);
                        updateLiveDataRegistration(3, mainViewModelBadgeTypeLiveData);


                        // Each read is guarded against null, so an unset LiveData or an unset
                        // value leaves the later values null and never throws.
                        if (mainViewModelBounceAnimationEventLiveData != null) {
                            // read mainViewModel.bounceAnimationEventLiveData.getValue()
                            mainViewModelBounceAnimationEventLiveDataGetValue = mainViewModelBounceAnimationEventLiveData.getValue();
                        }
                        if (mainViewModelDragEventLiveData != null) {
                            // read mainViewModel.dragEventLiveData.getValue()
                            mainViewModelDragEventLiveDataGetValue = mainViewModelDragEventLiveData.getValue();
                        }
                        if (mainViewModelBadgeTypeLiveData != null) {
                            // read mainViewModel.badgeTypeLiveData.getValue()
                            mainViewModelBadgeTypeLiveDataGetValue = mainViewModelBadgeTypeLiveData.getValue();
                        }


                        // peekContent is called on the Event wrapper. The badge type value, by
                        // contrast, is passed on as it is, without unwrapping.
                        if (mainViewModelBounceAnimationEventLiveDataGetValue != null) {
                            // read mainViewModel.bounceAnimationEventLiveData.getValue().peekContent()
                            mainViewModelBounceAnimationEventLiveDataGetValuePeekContent = mainViewModelBounceAnimationEventLiveDataGetValue.peekContent();
                        }
                        if (mainViewModelDragEventLiveDataGetValue != null) {
                            // read mainViewModel.dragEventLiveData.getValue().peekContent()
                            mainViewModelDragEventLiveDataGetValuePeekContent = mainViewModelDragEventLiveDataGetValue.peekContent();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(mainViewModel.bounceAnimationEventLiveData.getValue().peekContent())
                        androidxDatabindingViewDataBindingSafeUnboxMainViewModelBounceAnimationEventLiveDataGetValuePeekContent = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelBounceAnimationEventLiveDataGetValuePeekContent);
                        // read androidx.databinding.ViewDataBinding.safeUnbox(mainViewModel.dragEventLiveData.getValue().peekContent())
                        androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelDragEventLiveDataGetValuePeekContent);
                }
                // 0x54 is selection, view model or initial binding. With a null view model or a
                // null event, safeUnbox below gives false for the check box visibility.
                if ((dirtyFlags & 0x54L) != 0) {


                        if (mainViewModel != null) {
                            // read mainViewModel.selectionEventLiveData
                            mainViewModelSelectionEventLiveData = mainViewModel.getSelectionEventLiveData();
                        }


                        // write change to monitored field with binding class
                        updateLiveDataRegistration(2, mainViewModelSelectionEventLiveData);


                        if (mainViewModelSelectionEventLiveData != null) {
                            // read mainViewModel.selectionEventLiveData.getValue()
                            mainViewModelSelectionEventLiveDataGetValue = mainViewModelSelectionEventLiveData.getValue();
                        }


                        if (mainViewModelSelectionEventLiveDataGetValue != null) {
                            // read mainViewModel.selectionEventLiveData.getValue().peekContent()
                            mainViewModelSelectionEventLiveDataGetValuePeekContent = mainViewModelSelectionEventLiveDataGetValue.peekContent();
                        }


                        // read androidx.databinding.ViewDataBinding.safeUnbox(mainViewModel.selectionEventLiveData.getValue().peekContent())
                        androidxDatabindingViewDataBindingSafeUnboxMainViewModelSelectionEventLiveDataGetValuePeekContent = androidx.databinding.ViewDataBinding.safeUnbox(mainViewModelSelectionEventLiveDataGetValuePeekContent);
                }
                // 0x70 is view model, app or initial binding. With a null view model the row and
                // column counts stay 0.
                if ((dirtyFlags & 0x70L) != 0) {


                        if (mainViewModel != null) {
                            // read mainViewModel.numOfRow
                            mainViewModelNumOfRow = mainViewModel.getNumOfRow();
                            // read mainViewModel.numOfColumn
                            mainViewModelNumOfColumn = mainViewModel.getNumOfColumn();
                        }
                        // These strings depend only on the view model, so they are rebuilt on bit
                        // 0x10 or 0x40. For example, with numOfColumn 4 and numOfRow 5 each value
                        // is its resource string followed by "45". A null view model appends "00".
                        if ((dirtyFlags & 0x50L) != 0) {

                                // each value is a resource key prefix followed by numOfColumn and numOfRow
                                checkGuidelineVerticalGuidePercentInt = this.checkGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.check_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeNumberGuidelineHorizontalGuidePercentInt = this.badgeNumberGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.badge_number_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconHeightInt = this.icon.getResources().getString(com.samsung.knox.securefolder.R.string.icon_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineHorizontalBadgeDotHeightInt = this.badgeDotGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineVerticalAppWidthInt = this.badgeDotGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotHeightInt = this.badgeDot.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelLayoutHeightInt = this.mboundView6.getResources().getString(com.samsung.knox.securefolder.R.string.label_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotWidthInt = this.badgeDot.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                checkWidthInt = this.check.getResources().getString(com.samsung.knox.securefolder.R.string.check_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconGuidelineHorizontalGuidePercentInt = this.iconGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.icon_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineVerticalBadgeDotWidthInt = this.badgeDotGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineVerticalGuidePercentInt = this.badgeDotGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                checkHeightInt = this.check.getResources().getString(com.samsung.knox.securefolder.R.string.check_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelGuidelineHorizontalAppHeightInt = this.labelGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeNumberHeightInt = this.badgeNumber.getResources().getString(com.samsung.knox.securefolder.R.string.badge_number_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconGuidelineVerticalGuidePercentInt = this.iconGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.icon_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                checkGuidelineHorizontalGuidePercentInt = this.checkGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.check_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineHorizontalBadgeDotWidthInt = this.badgeDotGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconWidthInt = this.icon.getResources().getString(com.samsung.knox.securefolder.R.string.icon_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconGuidelineVerticalAppWidthInt = this.iconGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeNumberGuidelineHorizontalAppHeightInt = this.badgeNumberGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineHorizontalGuidePercentInt = this.badgeDotGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                iconGuidelineHorizontalAppHeightInt = this.iconGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                checkGuidelineVerticalAppWidthInt = this.checkGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelGuidelineVerticalAppWidthInt = this.labelGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelLayoutWidthInt = this.mboundView6.getResources().getString(com.samsung.knox.securefolder.R.string.label_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                checkGuidelineHorizontalAppHeightInt = this.checkGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelGuidelineVerticalGuidePercentInt = this.labelGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.label_guideline_vertical) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineVerticalBadgeDotHeightInt = this.badgeDotGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.badge_dot_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                appLayoutWidthInt = this.appLayout.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                badgeDotGuidelineHorizontalAppHeightInt = this.badgeDotGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                labelGuidelineHorizontalGuidePercentInt = this.labelGuidelineHorizontal.getResources().getString(com.samsung.knox.securefolder.R.string.label_guideline_horizontal) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                                appLayoutHeightInt = this.appLayout.getResources().getString(com.samsung.knox.securefolder.R.string.app_height) + mainViewModelNumOfColumn + mainViewModelNumOfRow;
                        }

                        // read @string/app_width + numOfColumn + numOfRow
                        badgeNumberGuidelineVerticalAppWidthInt = this.badgeNumberGuidelineVertical.getResources().getString(com.samsung.knox.securefolder.R.string.app_width) + mainViewModelNumOfColumn + mainViewModelNumOfRow;

                        // The badge count is read here, under mask 0x70, so an app change
                        // refreshes it; it stays 0 when the app is null.
                        if (app != null) {
                            // read app.badgeCount
                            mainViewModelAppBadgeCount = app.getBadgeCount();
                        }
                }
                // 0x60 is app or initial binding. With a null app, checked stays false and the
                // label stays null.
                if ((dirtyFlags & 0x60L) != 0) {

                        if (app != null) {
                            // read app.checked
                            mainViewModelAppChecked = app.isChecked();
                            // read app.label
                            mainViewModelAppLabel = app.getLabel();
                        }
                }
        }
        // Runs only after invalidateAll. The listeners, the label gravity and the label text size
        // are set once and are not touched by later partial passes.
        if ((dirtyFlags & 0x40L) != 0) {

            this.appLayout.setOnClickListener(mCallback1);
            this.appLayout.setOnLongClickListener(mCallback2);
            this.check.setOnClickListener(mCallback3);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppLabelGravity(this.label, (java.lang.Integer)null);
            // The text size is given as a resource string, read from the resources of the label
            // view.
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setFontScaleTextSize(this.label, this.label.getResources().getString(com.samsung.knox.securefolder.R.string.label_text_size));
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppLabelGravity(this.mboundView6, (java.lang.Integer)null);
        }
        // Applies the size and guideline strings built under the same 0x50 mask. The badge number
        // and the check box reuse setAppHeight and setAppWidth with their own strings.
        if ((dirtyFlags & 0x50L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppHeight(this.appLayout, appLayoutHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppWidth(this.appLayout, appLayoutWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBadgeDotSize(this.badgeDot, badgeDotWidthInt, badgeDotHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBadgeDotGuidelineHorizontal(this.badgeDotGuidelineHorizontal, badgeDotGuidelineHorizontalGuidePercentInt, badgeDotGuidelineHorizontalAppHeightInt, badgeDotGuidelineHorizontalBadgeDotWidthInt, badgeDotGuidelineHorizontalBadgeDotHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBadgeDotGuidelineVertical(this.badgeDotGuidelineVertical, badgeDotGuidelineVerticalGuidePercentInt, badgeDotGuidelineVerticalAppWidthInt, badgeDotGuidelineVerticalBadgeDotWidthInt, badgeDotGuidelineVerticalBadgeDotHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppHeight(this.badgeNumber, badgeNumberHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentHorizontal(this.badgeNumberGuidelineHorizontal, badgeNumberGuidelineHorizontalGuidePercentInt, badgeNumberGuidelineHorizontalAppHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppHeight(this.check, checkHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppWidth(this.check, checkWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentHorizontal(this.checkGuidelineHorizontal, checkGuidelineHorizontalGuidePercentInt, checkGuidelineHorizontalAppHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentVertical(this.checkGuidelineVertical, checkGuidelineVerticalGuidePercentInt, checkGuidelineVerticalAppWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppHeight(this.icon, iconHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppWidth(this.icon, iconWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentHorizontal(this.iconGuidelineHorizontal, iconGuidelineHorizontalGuidePercentInt, iconGuidelineHorizontalAppHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentVertical(this.iconGuidelineVertical, iconGuidelineVerticalGuidePercentInt, iconGuidelineVerticalAppWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentHorizontal(this.labelGuidelineHorizontal, labelGuidelineHorizontalGuidePercentInt, labelGuidelineHorizontalAppHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setChildLayoutConstraintGuidePercentVertical(this.labelGuidelineVertical, labelGuidelineVerticalGuidePercentInt, labelGuidelineVerticalAppWidthInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppHeight(this.mboundView6, labelLayoutHeightInt);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setAppWidth(this.mboundView6, labelLayoutWidthInt);
        }
        // Both badges get the same seven inputs: the drag flag, the app, the selected app, the
        // badge type value, the bounce flag and the badge state, each read in the 0x7b block.
        if ((dirtyFlags & 0x7bL) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setVisibilityForBadgeDot(this.badgeDot, androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent, app, mainViewModelSelectedApp, mainViewModelBadgeTypeLiveDataGetValue, androidxDatabindingViewDataBindingSafeUnboxMainViewModelBounceAnimationEventLiveDataGetValuePeekContent, mainViewModelBadgeState);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setVisibilityForBadgeNumber(this.badgeNumber, androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent, app, mainViewModelSelectedApp, mainViewModelBadgeTypeLiveDataGetValue, androidxDatabindingViewDataBindingSafeUnboxMainViewModelBounceAnimationEventLiveDataGetValuePeekContent, mainViewModelBadgeState);
        }
        // The badge count and the grid size go to both the badge number text and its vertical
        // guideline; the guideline also gets the app width string built in every 0x70 pass.
        if ((dirtyFlags & 0x70L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBadgeNumber(this.badgeNumber, mainViewModelAppBadgeCount, mainViewModelNumOfColumn, mainViewModelNumOfRow);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBadgeNumberGuideLine(this.badgeNumberGuidelineVertical, mainViewModelAppBadgeCount, mainViewModelNumOfColumn, mainViewModelNumOfRow, badgeNumberGuidelineVerticalAppWidthInt);
        }
        // Sets the check box state through the standard CompoundButton adapter and sets the label
        // text from the app.
        if ((dirtyFlags & 0x60L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.check, mainViewModelAppChecked);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setTextAndMaxLines(this.label, mainViewModelAppLabel);
        }
        // Uses the unboxed selection flag, which is false when the view model, the LiveData or the
        // event is null.
        if ((dirtyFlags & 0x54L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setVisibilityBySelection(this.check, androidxDatabindingViewDataBindingSafeUnboxMainViewModelSelectionEventLiveDataGetValuePeekContent);
        }
        // 0x72 is a subset of 0x7b, so the drag flag and the selected app used here were already
        // read in this pass. A bounce or badge type change alone does not reach this block.
        if ((dirtyFlags & 0x72L) != 0) {

            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setBorder(this.icon, app, mainViewModelSelectedApp, androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent);
            com.samsung.knox.securefolder.launcher.view.folder.BindingAdapterKt.setVisibilityByDrag(this.label, androidxDatabindingViewDataBindingSafeUnboxMainViewModelDragEventLiveDataGetValuePeekContent, app, mainViewModelSelectedApp);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // app
        com.samsung.knox.securefolder.launcher.model.App app = mApp;
        // mainViewModel != null
        boolean mainViewModelJavaLangObjectNull = false;
        // mainViewModel
        com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;



        // sourceId is not checked because the long-click listener with id 2 is the only one that
        // calls this method. A null view model returns false, so the long click is not consumed;
        // otherwise the result of onLongClickApp decides.
        mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
        if (mainViewModelJavaLangObjectNull) {



            // mainViewModel.onLongClickApp(app)
            return mainViewModel.onLongClickApp(app);
        }
        return false;
    }
    /**
     * The app and the view model are read when the click happens, not when the listener was built,
     * so a click always uses the latest values set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Click on appLayout. It does nothing unless both the view model and the clicked view
            // are non-null.
            case 1: {
                // app
                com.samsung.knox.securefolder.launcher.model.App app = mApp;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull = false;
                // mainViewModel
                com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;



                mainViewModelJavaLangObjectNull = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull) {




                    // The scale-up options start from a rectangle at offset (0, 0) of the clicked
                    // view with its measured width and height, so the launch animation grows out
                    // of the cell's own bounds.
                    if (callbackArg_0 != null) {

                            // callbackArg_0.getMeasuredWidth()
                            callbackArg_0.getMeasuredWidth();
                            // callbackArg_0.getMeasuredHeight()
                            callbackArg_0.getMeasuredHeight();

                            android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, (int) 0, (int) 0, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight());
                            // mainViewModel.onClickApp(app, ActivityOptions.makeScaleUpAnimation(callbackArg_0, 0, 0, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight()))
                            mainViewModel.onClickApp(app, android.app.ActivityOptions.makeScaleUpAnimation(callbackArg_0, (int) 0, (int) 0, callbackArg_0.getMeasuredWidth(), callbackArg_0.getMeasuredHeight()));
                    }
                }
                break;
            }
            // Click on the check box. The current app, which may be null, goes to onClickCheckBox.
            // Any source id other than 1 or 3 falls through the switch and does nothing.
            case 3: {
                // app
                com.samsung.knox.securefolder.launcher.model.App app = mApp;
                // mainViewModel != null
                boolean mainViewModelJavaLangObjectNull_1 = false;
                // mainViewModel
                com.samsung.knox.securefolder.launcher.viewmodel.MainViewModel mainViewModel = mMainViewModel;



                mainViewModelJavaLangObjectNull_1 = (mainViewModel) != (null);
                if (mainViewModelJavaLangObjectNull_1) {



                    // mainViewModel.onClickCheckBox(app)
                    mainViewModel.onClickCheckBox(app);
                }
                break;
            }
        }
    }
}
