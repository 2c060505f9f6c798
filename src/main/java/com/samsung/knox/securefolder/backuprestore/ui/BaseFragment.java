package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Fragment;

/**
 * Base of the transfer password screens: the length bounds that both the set and the confirm
 * stage check the typed password against.
 */
public class BaseFragment extends Fragment {

    protected int mPasswordMinLength = 6;
    protected int mPasswordMaxLength = 16;
}
