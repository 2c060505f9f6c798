/*
 * Reads the window's layout attributes and writes them back unchanged, then runs the normal
 * activity creation.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        super.onCreate(savedInstanceState);
    }
}
