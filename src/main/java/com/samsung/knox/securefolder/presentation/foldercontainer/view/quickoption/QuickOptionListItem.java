package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

/**
 * One entry of an app's quick options: its icon and title (resource ids), the spoken title, and
 * what a tap runs. Type 0 shows the title resource; other types show the title text.
 */
public class QuickOptionListItem {

    private int mIconRsrId;
    private int mTitleRsrId;
    private int mTtsTitleRsrId;
    private CharSequence mTitle;
    private int mType;
    private Runnable mCallback;

    public int getIconRsrId() {
        return mIconRsrId;
    }

    public void setIconRsrId(int iconRsrId) {
        mIconRsrId = iconRsrId;
    }

    public int getTitleRsrId() {
        return mTitleRsrId;
    }

    public void setTitleRsrId(int titleRsrId) {
        mTitleRsrId = titleRsrId;
    }

    public int getTtsTitleRsrId() {
        return mTtsTitleRsrId;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public Runnable getCallback() {
        return mCallback;
    }

    public void setCallback(Runnable callback) {
        mCallback = callback;
    }

    @Override
    public String toString() {
        return "QuickOptionListItem{type=" + mType + ", titleRsrId=" + mTitleRsrId + ", title=" + mTitle + "}";
    }
}
