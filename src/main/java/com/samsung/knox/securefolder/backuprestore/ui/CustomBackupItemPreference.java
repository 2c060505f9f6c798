package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.Context;

import androidx.preference.CheckBoxPreference;

import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;

/**
 * One backup item row (contacts, calendar, apps, ...) with its check box. A tap toggles it and
 * tells the screen (UIPreferenceClickListener) the item's key and new state. Type 0 is a cloud
 * backup row, whose state starts from the saved selection; type 2 a transfer row, with its size.
 */
public class CustomBackupItemPreference extends CheckBoxPreference {

    private final int mType;
    private long mSize;
    private String mKey;
    private UIPreferenceClickListener mListener;

    public CustomBackupItemPreference(Context context, int type) {
        super(context);
        mType = type;
    }

    public CustomBackupItemPreference(Context context, int type, long size, boolean checked) {
        this(context, type);
        mSize = size;
        setChecked(checked);
    }

    public void setData(UIPreferenceClickListener listener, String key) {
        mListener = listener;
        mKey = key;
        setKey(key);
        setPersistent(false);
        if (mType == 0) {
            setChecked(BNRUtils.getSelectionBackup(getContext(), key));
        }
    }

    @Override
    protected void onClick() {
        super.onClick();
        if (mListener != null) {
            mListener.onPreferenceClick(mKey, isChecked());
        }
    }

    /** A disabled row can't be selected. */
    public void preferenceEnabled(boolean enabled) {
        setEnabled(enabled);
        if (!enabled) {
            setChecked(false);
        }
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
