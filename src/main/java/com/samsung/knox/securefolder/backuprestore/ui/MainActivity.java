/*
 * Entry activity that clears two notifications when created and, on resume, forwards to
 * MainFragmentActivity and finishes itself. onResume also checks how the activity was launched. A
 * scheduled-backup extra sends one broadcast asking for a heads-up notification to be closed. A
 * heads-up launch makes the first forward depend on CommonUtil.checkAccount. onActivityResult also
 * forwards on RESULT_OK for request code 2.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxDrawerActivity;

public class MainActivity extends KnoxDrawerActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Resume counters are instance fields, so they start at 0 again whenever the activity is
     * recreated.
     */
    private int mBnrResumeCntFromHeadsup = 0;
    private int mBnrResumeCntFromHeadsupSS = 0;
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notifications posted with id 2 and with the sf_app_icon resource id used as
        // the id.
        nm.cancel(2);
        nm.cancel(R.drawable.sf_app_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KnoxLog.f(TAG,"OnResume");
        if (mDialog != null) {
            mDialog.dismiss();
        }

        Intent i = getIntent();
        Boolean isFromHeadsUp = i.getBooleanExtra("from_heads_up", false);
        Boolean isFromSsScheduledBackup = i.getBooleanExtra("from_ss_backup_request", false);
        // The counter limits the close broadcast to one per instance, even across repeated
        // resumes; it is restricted to the package and sent as the owner user.
        if (isFromSsScheduledBackup && mBnrResumeCntFromHeadsupSS == 0) {
            Intent intent = new Intent("com.sec.securefolder.action.CLOSE_BNR_HEADSUP_NOTI");
            intent.setPackage("com.samsung.knox.securefolder");
            sendBroadcastAsUser(intent, UserHandleWrapper.SEM_OWNER);
            mBnrResumeCntFromHeadsupSS++;
        }

        if (isFromHeadsUp) {
            SALogging.getInstance().insertEventLog("200", "2025");
            mBnrResumeCntFromHeadsup++;
        }
        KnoxLog.f(TAG,"[Source] - Heads Up ?: "+isFromHeadsUp+"headsupCallingCnt = "+mBnrResumeCntFromHeadsup);


        // On the first heads-up resume the counter is 1, so the activity forwards only if
        // checkAccount passes and otherwise stays open. A second heads-up resume makes it 2 and
        // forwards without the check, and a normal launch leaves it at 0 and forwards at once.
        if (mBnrResumeCntFromHeadsup == 1) {
            if(CommonUtil.checkAccount(this)) {
                startMainFragmentActivity();
                finish();
            }
        } else {
            startMainFragmentActivity();
            finish();
        }
    }

    private void startMainFragmentActivity() {
        startActivity(new Intent(this, MainFragmentActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KnoxLog.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
        // Only request code 2 is handled; RESULT_OK forwards and finishes, a cancel only logs, and
        // other results are ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                startMainFragmentActivity();
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                KnoxLog.e(TAG, "0");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any dialog and clears the reference before the activity is torn down.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
    }
}
