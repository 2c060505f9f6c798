/*
 * Lets the user pick a security timeout from a list, applies it for the current user and returns
 * it to the caller. onCreate reads the current timeout from the launching intent, sizes the side
 * panes and builds the list. The entries come from a string-array resource of millisecond values
 * and special values of -2, -1 and 0, each paired with a label. The field selectedValue is an
 * index into timeoutEntriesList, shared by the adapter, the touch listener, the saved instance
 * state and handleOk. Tapping an entry stores its index and calls handleOk, which applies the
 * value through PersonaAdapter, sets the result, writes analytics logs and finishes.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.util.SeslRoundedCorner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.knox.EnterpriseKnoxManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.SeslRecyclerViewMembersKt;

public class KnoxSettingsTimeoutActivity extends AppCompatActivity {
    private static final String TAG = "KnoxSettingsTimeoutActivity";
    private RecyclerView mRecyclerView;
    /**
     * This key serves three uses: the incoming long extra with the current timeout, the outgoing
     * int result, and, in onSaveInstanceState, the saved list index.
     */
    public static final String RESULT_TIMEOUT_VAL = "timeoutValue";
    /**
     * The timeout value as received from the caller, or -1 when the intent has no extra.
     */
    private int currentTimeout;
    /**
     * An index into timeoutEntriesList, not a timeout value; -1 means no entry has been chosen
     * yet.
     */
    private int selectedValue;
    private final List<TimeoutEntry> timeoutEntriesList = new ArrayList<>();
    private KnoxSettingsTimeoutListAdapter mListAdapter;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    protected void onCreate(Bundle savedInstanceState) {
        // A NumberFormatException from a bad resource entry is an IllegalArgumentException, so it
        // also ends setup here and is only logged.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.knox_settings_timeout);
            // Runs right after setContentView and before the first layout pass, so the pane params
            // it edits in place take effect without setLayoutParams.
            setListWidth();
            Toolbar toolbar = findViewById(R.id.action_bar);
            mCollapsingToolbarLayout = findViewById(R.id.collapsing_app_bar);
            mAppBarLayout = findViewById(R.id.app_bar);

            setSupportActionBar(toolbar);
            CommonUtils.setExtendAppBarHeight(mAppBarLayout,this);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(getTitle());
            }
            if (mCollapsingToolbarLayout != null)
            {
                mCollapsingToolbarLayout.setTitle(getTitle());
            }
            CommonUtils.measureContentFrame(this);

            Intent intent = getIntent();
            // Example: with no extra, currentTimeout is -1, which is also the key of the
            // installing-or-restarting entry, so that entry gets selected if the resource contains
            // it.
            currentTimeout = (int) intent.getLongExtra(RESULT_TIMEOUT_VAL, -1);
            // timeoutEntriesList is still empty at this point, so this returns -1;
            // selectCurrentTimeout depends on that -1 to trigger its fallback.
            selectedValue = getTimeoutListIndexByTimeoutValue(currentTimeout);

            setUpTimeoutList();
        } catch (SecurityException | IllegalArgumentException exception) {
            Log.e(TAG, "Exception: " + exception.getMessage());
        }
    }

    private void setListWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels =  displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Pixels are converted to dp so that the thresholds below do not depend on density; for
        // example, 1080 px at density 2.625 gives 411 dp.
        int widthDp = (int)(widthPixels/displayMetrics.density);
        int heightDp = (int)(heightPixels/displayMetrics.density);
        Log.i(TAG, "widthDp: "+widthDp + "heightDp: "+heightDp);

        View layout_start_pane = findViewById(R.id.content_start_pane);
        LinearLayout.LayoutParams startParams = (LinearLayout.LayoutParams)layout_start_pane.getLayoutParams();
        View layout_end_pane = findViewById(R.id.content_end_pane);
        LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams)layout_end_pane.getLayoutParams();

        // The checks run in order, and later ones overwrite earlier widths. Tablets, and windows
        // 589 to 959 dp wide and taller than 411 dp, get 5% of the width per pane; windows 960 to
        // 1919 dp wide get 12.5%; landscape removes both panes. Example: a 1280 dp window at
        // density 1 gets 160 px per pane unless it is in landscape. A window that matches no check
        // keeps the layout's widths.
        if (CommonUtils.isTablet() || (widthDp >= 589 && widthDp <= 959 && heightDp > 411)) {
            startParams.width = (int) (widthPixels * 0.05);
            endParams.width = (int) (widthPixels * 0.05);
        }
        if (widthDp > 959 && widthDp <= 1919) {
            startParams.width = (int)(widthPixels * 0.125);
            endParams.width = (int)(widthPixels * 0.125);
        }
        if (CommonUtils.isLandscape(getResources())) {
            startParams.width = 0;
            endParams.width = 0;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mListAdapter != null){
            // onRestoreInstanceState runs before onResume, so a restored index reaches the adapter
            // here; the adapter itself was built in onCreate with the index from
            // selectCurrentTimeout.
            mListAdapter.setCheckedPosition(selectedValue);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list index is saved, not the timeout value, so onRestoreInstanceState reads it back
        // as an index.
        outState.putInt(RESULT_TIMEOUT_VAL, selectedValue);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState == null) return;
        selectedValue = savedInstanceState.getInt(RESULT_TIMEOUT_VAL, -1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void handleCancel(View view) {
        // Finishes with no result data, so nothing is applied and the caller sees a cancel.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void handleOk(View view) {
        // Applies the value first, then returns the same value as an int extra under
        // RESULT_TIMEOUT_VAL, while the incoming value was read as a long extra under that key.
        changeKNOXTimeout(Integer.toString(getTimeoutValueByListIndex(selectedValue)));

        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putInt(RESULT_TIMEOUT_VAL, getTimeoutValueByListIndex(selectedValue));
        Log.d(TAG, "selected timeout value is " + ((int) (getTimeoutValueByListIndex(selectedValue))));
        intent.putExtras(mBundle);
        setResult(RESULT_OK, intent);
        // Both analytics calls get strings derived from the chosen value; for example, 600000 ms
        // gives event string 3043 and status text "10 minutes".
        SALogging.getInstance().insertEventLog("304"
                , convertTimeoutValueToEventString(getTimeoutValueByListIndex(selectedValue)));
        SALogging.getInstance().insertStatusLog("3002"
                , convertTimeoutValueToString(getTimeoutValueByListIndex(selectedValue)));
        finish();
    }

    // Applies the new timeout value to the Knox container of the current user.
    private void changeKNOXTimeout(String timeout) {
        try {
            KnoxLog.i(TAG, "Time out value changed");
            // Parses back to an int the string that handleOk built.
            int val = Integer.parseInt(timeout);

            ContentResolver contentResolver = this.getContentResolver();
            if (contentResolver != null) {
                KnoxLog.i(TAG, "set changed Time out value to system : " + val);
                int userid = UserHandleWrapper.semGetMyUserId();
                // Stores the timeout for the calling user's id; the Knox manager block after it
                // only logs the restriction policy state and does not change the stored value.
                PersonaAdapter.getInstance(this).setKnoxSecurityTimeout(userid, val);
                EnterpriseKnoxManager instance = EnterpriseKnoxManager.getInstance();
                if (instance != null && instance.getKnoxContainerManager(this, userid) != null) {
                    KnoxLog.d("isSettingsChangesAllowed status : " + instance.getKnoxContainerManager(this, userid)
                            .getRestrictionPolicy().isSettingsChangesAllowed(false));
                }
            }
        } catch (SecurityException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException e) {
            // Failures are only logged, and handleOk still returns RESULT_OK with the chosen
            // value.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    //convert timeout value to string of value selected
    private String convertTimeoutValueToString(int timeoutValue) {
        String selectedTimeoutString;
        if (timeoutValue == -2) {
            selectedTimeoutString = "Immediately";
        } else if (timeoutValue == -1) {
            selectedTimeoutString = "Restarts";
        } else if (timeoutValue == 0) {
            selectedTimeoutString = "Screen turns off";
        } else {
            // Integer division truncates, so 90000 ms gives 1, which produces "1 minutes".
            int timeoutInMinutes = (timeoutValue) / (1000 * 60);
            selectedTimeoutString = timeoutInMinutes + " minutes";
        }
        return selectedTimeoutString;
    }

    //sending to SALogging event log string of value selected
    private String convertTimeoutValueToEventString(int timeoutValue) {
        // The special values -2, -1 and 0 and the 5- and 10-minute timeouts each map to their own
        // event string; every other minute value shares one string.
        if (timeoutValue == -2) {
            return "3040";
        } else if (timeoutValue == -1) {
            return "3045";
        } else if (timeoutValue == 0) {
            return "3041";
        } else {
            int timeoutInMinutes = (timeoutValue) / (1000 * 60);
            if (timeoutInMinutes == 5) {
                return "3042";
            } else if (timeoutInMinutes == 10) {
                return "3043";
            } else
                return "3044";

        }
    }

    private void setUpTimeoutList() {
        // The entries and selectedValue must be ready before the adapter below is created, because
        // the adapter takes both.
        prepareTimeoutList();
        mRecyclerView = findViewById(R.id.timeout_list);
        final SeslRoundedCorner seslListRoundedCorner = new SeslRoundedCorner(this);
        seslListRoundedCorner.setRoundedCorners(3);
        RecyclerView.ItemDecoration mRoundedCorner = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                seslListRoundedCorner.drawRoundedCorner(c);
            }
        };
        mRecyclerView.addItemDecoration(mRoundedCorner);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        SeslRecyclerViewMembersKt.seslSetFillBottomEnabled(mRecyclerView, true);
        // Labels are passed in timeoutEntriesList order, so an adapter position equals the index
        // that getTimeoutValueByListIndex expects.
        mListAdapter = new KnoxSettingsTimeoutListAdapter(this,
                R.layout.knox_settings_timeout_list_item, getTimeoutValues(), selectedValue, new KnoxSettingsTimeoutListAdapter.ItemPosition() {
            @Override
            public void setItem(int pos) {
                // Both this callback and the touch listener below store the tapped position and
                // confirm at once, so a single tap applies the value and closes the screen.
                selectedValue = pos;
                handleOk(null);
            }
        });
        mRecyclerView.setAdapter(mListAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e(TAG, "Item Clicked " + position);
                selectedValue = position;
                handleOk(null);

            }
        }));
        mRecyclerView.requestFocus();
        // Scrolls the list so the preselected entry is visible even when it is far down.
        mRecyclerView.scrollToPosition(selectedValue);
    }

    private void prepareTimeoutList() {
        initTimeoutEntries();
        selectCurrentTimeout();
    }

    private void initTimeoutEntries() {
        // The list is cleared first so that a repeated call does not append duplicate entries.
        timeoutEntriesList.clear();

        final String[] timeoutValues = getResources().getStringArray(R.array.security_timeout_values);

        for (String timeoutValue : timeoutValues) {
            int timeout;
            timeout = Integer.valueOf(timeoutValue);

            String timeoutDescription = null;
            switch (timeout) {
                case -2:
                    timeoutDescription = getString(R.string.each_time_i_leave_an_app);
                    break;
                case -1:
                    if(CommonUtils.isTablet()) {
                        timeoutDescription = getString(R.string.text_security_timeout_msg_installing_or_restarting_b2c_tablet);
                    }else {
                        timeoutDescription = getString(R.string.text_security_timeout_msg_installing_or_restarting_b2c);
                    }
                    break;
                case 0:
                    timeoutDescription = getString(R.string.when_screen_turns_off_b2c);
                    break;
                default:
                    // The remaining values are milliseconds shown as whole minutes; for example,
                    // 600000 gives 10.
                    timeoutDescription = String.format(getString(R.string.after_minutes), (timeout / 1000 / 60));
            }
            timeoutEntriesList.add(new TimeoutEntry(timeout, timeoutDescription));

        }
    }

    private void selectCurrentTimeout() {
        // If a value appears more than once in the resource, the loop keeps the last matching
        // index.
        for (int i = 0; i < timeoutEntriesList.size(); i++) {
            if (timeoutEntriesList.get(i).getKey() == currentTimeout)
                selectedValue = i;
        }
        // The fallback works only because selectedValue is still -1 from onCreate's lookup on the
        // empty list; a timeout not in the list selects the last entry.
        if (selectedValue == -1)
            selectedValue = timeoutEntriesList.size() - 1; // value of selectedValue if currentTimeout value does not exists in timeoutEntriesList
    }

    private ArrayList<String> getTimeoutValues() {
        ArrayList<String> timeoutDescription = new ArrayList<>();
        for (TimeoutEntry timeoutEntry : timeoutEntriesList) {
            timeoutDescription.add(timeoutEntry.getValue());
        }
        return timeoutDescription;
    }

    /**
     * Returns the index of the first entry whose key equals the value, comparing the Integer key
     * with the long after unboxing and widening, or -1 when no key matches.
     */
    private int getTimeoutListIndexByTimeoutValue(long currentTimeout) {
        int pos = 0;
        for (TimeoutEntry timeoutEntry : timeoutEntriesList) {
            if (timeoutEntry.getKey() == currentTimeout)
                return pos;
            pos++;
        }
        return -1;
    }

    private int getTimeoutValueByListIndex(int position) {
        // Requires 0 <= position < size; any other index, including -1, throws
        // IndexOutOfBoundsException.
        return timeoutEntriesList.get(position).getKey();
    }

    /**
     * Pairs a timeout value, held as key, with the label shown for it, held as value.
     */
    private static class TimeoutEntry {
        private final Integer key;
        private final String value;

        TimeoutEntry(Integer key, String value) {
            this.key = key;
            this.value = value;
        }

        Integer getKey() {
            return key;
        }

        String getValue() {
            return value;
        }
    }

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Turns taps on list rows into item clicks without consuming any touch events.
     */
    static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private final OnItemClickListener mListener;
        final GestureDetector mGestureDetector;

        RecyclerItemClickListener(Context context, final OnItemClickListener listener) {
            mListener = listener;
            // Only onSingleTapUp returns true, so the detector reports true only on the up event
            // that completes a single tap; downs, scrolls and flings report false.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            // The detector sees every event, because onInterceptTouchEvent keeps receiving the
            // whole gesture while it returns false.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row whose
                // adapter position is unknown, and that value is passed on unchanged.
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling to work as
            // usual.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }
}
