/*
 * A screen that shows fixed info text, one part of which is an HTML anchor that can be tapped.
 * onCreate applies the light theme, builds the layout, adds an up button and fills the two text
 * views. onResume asks to add an account whenever none is found. onActivityResult handles results
 * that arrive with request code 2: OK is only logged, while a cancelled or any other result closes
 * the screen. In landscape, the status bar is hidden both when the screen is created and on every
 * resume.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;

/**
 * Shows info text with a link to the account notice page.
 */
public class InfoActivity extends BaseActivity {

    /**
     * Anchor markup whose target and visible text are the same address. It is substituted into
     * detail_link and turned into a clickable span by fromHtml.
     */
    public static final String linkUrl = "<a href=" + "'" + "https://account.example/membership/notice/getBoardListInfo.do" + "'" + '>'
            + " https://account.example/membership/notice/getBoardListInfo.do" + "</a>";

    public static String TAG = InfoActivity.class.getSimpleName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.d(TAG, "onActivityResult");

        // Result of the account login request
        if (requestCode == 2) {
            // Only RESULT_OK keeps the screen open. Every other result code ends the activity
            // below.
            if (resultCode == RESULT_OK) {
                 LOG.d(TAG,"Samsung Account added");
            } else if (resultCode == RESULT_CANCELED) {
                LOG.d(TAG, "Samsung Account Login : cancelled");
                finish();
            } else {
            LOG.d(TAG, "Samsung Account Login : other reasons requestCode " + requestCode + " resultCode " + resultCode);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
                 // The theme is set before super.onCreate so it is in effect when the content view
                 // is inflated.
                 setTheme(android.R.style.Theme_DeviceDefault_Light);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.info));

        setContentView(R.layout.detail_description);

        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP |
                ActionBar.DISPLAY_SHOW_TITLE);

        getWindow().setStatusBarColor(getResources().getColor(R.color
                .transparent));

        TextView tv = (TextView) findViewById(R.id.device_os_difference_description);
        tv.setText(BNRUtils.getStringId(R.string.device_and_os_difference_description_phone));

        tv = (TextView) findViewById(R.id.terms_condition_description);
        // Without LinkMovementMethod, the link spans from fromHtml would show but would not
        // respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(BNRUtils.fromHtml(getResources().getString(
                R.string.detail_link, InfoActivity.linkUrl)));
        tv.setLinkTextColor(getColor(R.color.link_color));

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here, closing this screen. Every other item returns false
        // so it can be handled elsewhere.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This repeats the onCreate step on every return to the foreground, not only on first
        // creation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // This is checked on every resume. If the account request is cancelled, onActivityResult
        // finishes the activity instead of asking again.
        if (CommonUtil.getSamsungAccount(this) == null) {
            CommonUtil.addSamsungAccount(this);
        }

    }

}
