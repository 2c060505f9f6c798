/*
 * Shows a bottom-anchored dialog with a five-cell grid of file categories and launches the
 * matching multi-select picker for the owner user when a cell is tapped. onActivityCreated builds
 * parallel title and icon lists for CategoryAdapter, which tags each cell view with a PICK_
 * constant as its view id; the click listener reads that id and hands it to startPicker. Window
 * width and vertical offset depend on tablet, orientation and desktop mode and are re-applied in
 * onResume and onConfigurationChanged. Dismissing the dialog finishes the hosting activity after a
 * short delay.
 */
package com.samsung.knox.securefolder.foldercontainer.addfiles;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Dialog;
import android.app.reflection.ActivityReflection;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AddFilesCategoryChooserFragment extends DialogFragment{

    private static final String TAG = "SF_" + AddFilesCategoryChooserFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Elapsed-realtime of the last accepted grid click, used for the 1000 ms debounce; it starts
     * at 0.
     */
    private long mLastClickTime;
    /**
     * Category ids 1 to 5 double as the grid cells' view ids (see setViewId) and as picker request
     * codes, and match AddFilesCategoryChooserTransparentActivity's REQUEST_CODE values.
     */
    public static final int PICK_MULTI_PICTURE = 1;
    public static final int PICK_MULTI_VIDEO = 2;
    public static final int PICK_MULTI_AUDIO = 3;
    public static final int PICK_MULTI_DOC = 4;
    public static final int PICK_MULTI_MYFILES = 5;
    /**
     * Root view inflated in onCreateView and kept so onActivityCreated can find the grid in it.
     */
    private View view;
    /**
     * Fraction of the screen width used for the dialog on a phone in landscape.
     */
    private float mDialogWidthLandscapeMultiplier = 0.5056f;

    public static AddFilesCategoryChooserFragment getInstance() {
        AddFilesCategoryChooserFragment addFilesCategoryChooserFragment = new AddFilesCategoryChooserFragment();
        return addFilesCategoryChooserFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_files_category_chooser,container, false);
        TextView title_tv = (TextView) view.findViewById(R.id.chooserTitle);
        // Converts the layout's pixel text size back to sp by dividing by scaledDensity, then sets
        // it as dip times MoveUtils.getFontScale; e.g. 48 px at scaledDensity 3 gives 16, and a
        // factor of 1.2 yields 19.2 dip.
        float textSize = title_tv.getTextSize();
        float scaledSize = textSize / getResources().getDisplayMetrics().scaledDensity;
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                scaledSize * MoveUtils.getFontScale(getContext()));

        // Anchors the window to the bottom edge, so any y offset set later is measured up from the
        // bottom; the activity behind is not dimmed.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return view;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // In landscape the window is lifted by hide_app_dialog_margin_bottom; setDialogWidth sets
        // the same offset again on resume and resets it to 0 in portrait.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            Resources res = getContext().getResources();

            int margin_bottom = res.getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom);
            params.y = margin_bottom;
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final GridView  catGrid = (GridView) view.findViewById(R.id.addfiles_category_gv);
        Resources res = getResources();
        // Titles and icons are parallel lists indexed by grid position, and their order must match
        // setViewId's position-to-id mapping. If resources are null, titles stays empty and the
        // grid shows no cells, because getCount counts titles.
        final List<String> titles = new ArrayList<>();
        if (res != null) {
            titles.add(res.getString(R.string.category_images));
            titles.add(res.getString(R.string.category_videos));
            titles.add(res.getString(R.string.category_audio));
            titles.add(res.getString(R.string.category_documents));
            titles.add(res.getString(R.string.category_myfiles));
        }

        final List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.addfiles_images);
        icons.add(R.drawable.addfiles_video);
        icons.add(R.drawable.addfiles_audio);
        icons.add(R.drawable.addfiles_docs);
        icons.add(R.drawable.my_files);

        CategoryAdapter categoryAdapter = new CategoryAdapter(getActivity(),titles,icons);
        categoryAdapter.notifyDataSetChanged();
        catGrid.setAdapter(categoryAdapter);
        catGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // Only accepted clicks refresh the timestamp; e.g. after a click accepted at 5000
                // ms, a tap at 5600 ms is dropped above and a tap at 6100 ms goes through.
                mLastClickTime = SystemClock.elapsedRealtime();
                // The category comes from the cell's view id set by CategoryAdapter.setViewId, not
                // from the position i.
                startPicker(view.getId());
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Desktop mode selects a different slide-animation style; both variants have no title.
        if (DesktopModeHelper.isDesktopMode()) {
            setStyle(STYLE_NO_TITLE, R.style.DialogSlideAnimDex);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.DialogSlideAnim);
        }
    }

    /**
     * Tablets get a fixed chooser_width in either orientation; phones use full width in portrait
     * and a fraction of the screen width in landscape, e.g. 1920 px × 0.5056 = 970.75, truncated
     * to 970 px. Height always wraps the content.
     */
    private void setDialogWidth(boolean isLandscapeMode) {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        if (CommonUtils.isTablet()) {
            width = getResources().getDimensionPixelSize(R.dimen.chooser_width);
        } else if (isLandscapeMode) {
            // For Mobile phone, the dialog width is '0.5056 * Screen Width' in Landscape Mode.
            width = (int) (
                    getResources().getDisplayMetrics().widthPixels * mDialogWidthLandscapeMultiplier);
        }

        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Mirrors onCreateDialog: landscape lifts the window by the margin, while portrait resets
        // the offset to 0 so a rotation back to portrait drops the lift.
        int yOffset = isLandscapeMode
                ? getContext().getResources().getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom)
                : 0;
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.y = yOffset;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume from the current orientation; onConfigurationChanged covers
        // rotations while resumed.
        boolean isLandscapeMode = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setDialogWidth(isLandscapeMode);
        // Tapping outside dismisses the dialog, which triggers the listener below.
        getDialog().setCanceledOnTouchOutside(true);
        // Reinstalled on each resume. Any dismissal, including the one startPicker makes in
        // desktop mode, schedules the hosting activity to finish 300 ms later on this thread's
        // looper.
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //if dismissed, finish the hosting activity after 300 ms

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the delayed runnable runs, so
                        // getActivity is checked first.
                        if (getActivity() != null) {
                            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
                            getActivity().finish();
                            // Replaces the default finish transition with custom enter/exit
                            // animations; it has to follow finish() to apply to it.
                            getActivity().overridePendingTransition(R.anim.keyguard_appear, R.anim.keyguard_disappear);
                        }
                    }
                }, 300);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setDialogWidth(isLandscapeMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same navigation bar reset as the dismiss runnable, done directly on destruction while
        // still attached.
        if (getActivity() != null) {
            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds the picker intent for a category id and launches it. Images and videos always go
     * straight to the gallery picker through ActivityReflection.startActivityForResultAsUser as
     * SEM_OWNER, with the result delivered to the hosting activity. Audio, documents and all files
     * in desktop mode instead dismiss the dialog and start
     * AddFilesCategoryChooserTransparentActivity in a new task, with the category in its
     * requestCode extra, so that activity launches the picker and collects the result.
     */
    private void startPicker(int pickerId)
    {
        int requestCode = 0;
        Intent intent = null;
        Intent intent_dr = new Intent(getActivity(), AddFilesCategoryChooserTransparentActivity.class);
        try{
            switch (pickerId){
                case PICK_MULTI_PICTURE:
                    requestCode = PICK_MULTI_PICTURE;
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    intent.putExtra("cloud_included",true);
                    intent.putExtra("multi-pick",true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    // Clearing intent_dr forces the direct launch below, even in desktop mode.
                    intent_dr = null;
                    // Records the chosen category's localized title as an analytics event.
                    SALogging.getInstance().insertEventLog("200","2007", getResources().getString(R.string.category_images));
                    break;
                case PICK_MULTI_VIDEO:
                    requestCode = PICK_MULTI_VIDEO;
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY,true);
                    intent.putExtra("cloud_included",true);
                    intent.putExtra("multi-pick",true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    intent_dr = null;
                    SALogging.getInstance().insertEventLog("200","2007",getResources().getString(R.string.category_videos));
                    break;
                case PICK_MULTI_AUDIO:
                    requestCode = PICK_MULTI_AUDIO;
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE",4);
                    // The transparent activity reads this extra and treats a missing one as -1,
                    // which makes it finish right away.
                    intent_dr.putExtra("requestCode", PICK_MULTI_AUDIO);
                    intent_dr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200","2007",getResources().getString(R.string.category_audio));
                    break;
                case PICK_MULTI_DOC:
                    requestCode = PICK_MULTI_DOC;
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE",5);
                    intent_dr.putExtra("requestCode", PICK_MULTI_DOC);
                    intent_dr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200","2007",getResources().getString(R.string.category_documents));
                    break;
                case PICK_MULTI_MYFILES:
                    requestCode = PICK_MULTI_MYFILES;
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("file_display","forwardable");
                    intent.putExtra("CONTENT_TYPE","*/*");
                    intent_dr.putExtra("requestCode", PICK_MULTI_MYFILES);
                    intent_dr.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200","2007",getResources().getString(R.string.category_myfiles));
                    break;
                // An unknown id builds no picker intent; in desktop mode the transparent activity
                // is still started, without a requestCode extra, and it finishes at once on -1.
                default:
                    break;
            }

            // In desktop mode, start the picker through AddFilesCategoryChooserTransparentActivity.
            if (DesktopModeHelper.isDesktopMode() && intent_dr != null) {
                // Dismissing first also fires the dismiss listener, so the hosting activity
                // finishes 300 ms after the transparent activity is started.
                dismiss();
                startActivity(intent_dr);
            } else {
                ActivityReflection.startActivityForResultAsUser(getActivity(), intent, requestCode, UserHandleWrapper.SEM_OWNER);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ActivityNotFoundException e) {
                // Failures are only logged; the dialog stays open and no result is delivered.
                Log.e(TAG, "Exception : " + e.getMessage());
        }
    }


    /**
     * Maps grid positions to category cells from the two parallel lists it is given; icons must be
     * at least as long as titles.
     */
    class CategoryAdapter extends BaseAdapter
    {
        List<String> titles;
        List<Integer> icons;
        Context mContext;
        CategoryAdapter(Context ctx,List<String> list,List<Integer> icons)
        {
            titles = list;
            this.icons = icons;
            mContext = ctx;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int i) {
            return titles.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are not used; clicks identify the category by the view id set in getView.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Text size is scaled only when a view is inflated here. Text, icon and id are bound
            // for every position, including a passed-in convertView.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.add_files_category_item,null);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                float textSize = tv.getTextSize();
                float scaledSize = textSize / mContext.getResources().getDisplayMetrics().scaledDensity;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        scaledSize * MoveUtils.getFontScale(getContext()));
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            ImageView iv = (ImageView) convertView.findViewById(R.id.cat_iv);
            tv.setText(titles.get(position));
            iv.setImageResource(icons.get(position));
            // Must run on every bind, since a recycled convertView still carries the id of the
            // position it last showed.
            setViewId(convertView, position);
            return convertView;
        }

        /**
         * Position 0 to 4 becomes id 1 to 5, the PICK_ constant of that category; any other
         * position keeps the id the view already has.
         */
        private void setViewId(View convertView, int position) {
            switch (position) {
                case 0:
                    convertView.setId(PICK_MULTI_PICTURE);
                    break;
                case 1:
                    convertView.setId(PICK_MULTI_VIDEO);
                    break;
                case 2:
                    convertView.setId(PICK_MULTI_AUDIO);
                    break;
                case 3:
                    convertView.setId(PICK_MULTI_DOC);
                    break;
                case 4:
                    convertView.setId(PICK_MULTI_MYFILES);
                    break;
                default:
                    break;
            }
        }
    }
}
