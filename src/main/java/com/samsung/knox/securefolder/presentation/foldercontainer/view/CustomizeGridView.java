/*
 * A RecyclerView grid of secure-folder app icons. In desktop mode it lets a mouse drag draw a
 * selection rectangle and checks every icon that the rectangle touches. It also maps a touch point
 * to the nearest item and shows a drag outline at a position. The constructor injects the device
 * profile and sets up the paints and the two item decorations. onFinishInflate then sizes and pads
 * the grid. During a drag, onTouchEvent records the corner coordinates and dispatchDraw paints the
 * rectangle from them. On release, showEditModeMultiSelect turns the rectangle into checked apps
 * through the attached presenter.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.BaseController;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.AnimatableCheckBox;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.DragManager;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.OutlineDecoration;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustomizeGridView extends RecyclerView implements GridFragment.MultiSelectListener {
    /**
     * Log tag shared by every log call in this view except the one in showEditModeMultiSelect.
     */
    public static final String TAG = "[Folder]." + CustomizeGridView.class.getSimpleName();
    public static final int THRESHOLD = 3;
    /**
     * Returned by pointToPosition when no child lies close enough to the point.
     */
    public static final int INVALID_POSITION = -1;
    /**
     * Set by member injection in the constructor, so it is usable from then on.
     */
    @Inject DeviceProfileImpl sDeviceProfile;
    private final RecyclerViewDivider recyclerViewDivider;
    private boolean DEBUG = false;
    private Paint mBorderPaint = null;
    private Paint mFillPaint = null;
    /**
     * Non-null only after setOnMultiSelectListner; while null, the desktop rubber-band selection
     * is neither tracked nor drawn.
     */
    private GridFragment gridfragment = null;
    /**
     * Selection start corner in view coordinates; -1 in both means no drag has started yet.
     */
    float start_x = -1, start_y = -1;
    /**
     * Selection end corner; -1 means unset, and 2 is the clamped value for a pointer that moved
     * past the top or left edge.
     */
    float end_x = -1, end_y = -1;
    /**
     * Normalized selection rectangle built on ACTION_UP and read by showEditModeMultiSelect;
     * cleared on ACTION_CANCEL.
     */
    private Rect draggedRect;
    private FolderContract.Presenter mPresenter;
    private BaseController mBaseController;
    /**
     * True while a showOutline runnable is queued, so later calls are dropped until it runs.
     */
    private boolean mReorderRun = false;

    private OutlineDecoration mOutlineDecoration;

    public CustomizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection must come first, because sDeviceProfile is read below to build the divider.
        SFApplication.getFolderActivityComponent().inject(this);
        mFillPaint = new Paint();
        // The fill and border paints are used only by dispatchDraw, to draw the translucent
        // selection box and its outline.
        mFillPaint.setColor(getResources().getColor(R.color.dex_multiselect));
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint();
        mBorderPaint.setColor(getResources().getColor(R.color.dex_multiselect_stroke));
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(1);

        // The outline decoration is added before the divider, so it is the first of the two
        // decorations registered on this view.
        mOutlineDecoration = new OutlineDecoration(this);
        addItemDecoration(mOutlineDecoration);
        recyclerViewDivider = new RecyclerViewDivider(
                sDeviceProfile.getValueFractionByGridName("gridview_horizontal_spacing", true),
                sDeviceProfile.getValueFractionByGridName("gridview_vertical_spacing", false));
        addItemDecoration(recyclerViewDivider);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int topPadding =
                sDeviceProfile.getFraction(R.fraction.grid_view_padding_3x4_top, false);
        final int horizontalPadding =
                sDeviceProfile.getFraction(R.fraction.gird_view_padding_start_end, true);
        final int bottomPadding =
                sDeviceProfile.getFraction(R.fraction.grid_view_padding_3x4_bottom, false);
        // Fixed grid size taken from 3x4 dimension resources, replacing whatever layout params
        // came from inflation.
        setLayoutParams(new RecyclerView.LayoutParams(
                DeviceProfile.getSize(getContext(), R.dimen.grid_View_width_3x4, false, true),
                DeviceProfile.getSize(getContext(), R.dimen.grid_View_hidth_3x4, false, true)));
        // The end padding is reduced by the horizontal item spacing that the divider also uses:
        // the full spacing normally, and only half on a fold device that is not on its front
        // display. For example, padding 40 with spacing 20 gives 20, or 30 on the fold's main
        // display.
        final int horizontalPaddingEnd = (sDeviceProfile.isFoldDevice && !DeviceProfile.isFrontDisplay)
                ? horizontalPadding - (sDeviceProfile.getValueFractionByGridName(
                        "gridview_horizontal_spacing", true) / 2)
                : horizontalPadding - sDeviceProfile.getValueFractionByGridName(
                        "gridview_horizontal_spacing", true);
        setPadding(horizontalPadding, topPadding, horizontalPaddingEnd, bottomPadding);
    }

    /**
     * Needed before a drag selection ends, since showEditModeMultiSelect calls into the presenter
     * without a null check.
     */
    void attachPresenter(FolderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    void attachController(BaseController controller) {
        mBaseController = controller;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the selection box sits on top of the icons. It is drawn only
        // when every coordinate is at least 2, which hides the box while any corner is still unset
        // at -1.
        if (DesktopModeHelper.isDesktopMode() && gridfragment != null) {
            if (start_x >= 2 && start_y >= 2 && end_x >= 2 && end_y >= 2) {
                canvas.drawRect(start_x, start_y, end_x, end_y, mFillPaint);
                canvas.drawRect(start_x, start_y, end_x, end_y, mBorderPaint);
            }
        }
    }

    @Override
    public int getOverScrollMode() {
        // Always reports no over-scroll, whatever mode was set, so the grid never shows edge glow.
        return View.OVER_SCROLL_NEVER;
    }

    public void setOnMultiSelectListner(GridFragment gridfragment) {
        this.gridfragment = gridfragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (DEBUG)
            Log.d(TAG, ev.getAction() + " " + ev.getActionMasked());
        // Right-button events skip the rectangle tracking entirely and go straight to the normal
        // RecyclerView handling.
        if (ev.getButtonState() == MotionEvent.BUTTON_SECONDARY)
            return super.onTouchEvent(ev);

        if (DesktopModeHelper.isDesktopMode()) {
            if (gridfragment != null) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new press discards any earlier corners, and the redraw removes a
                        // leftover box.
                        start_x = end_x = start_y = end_y = -1;
                        invalidate();
                        if (DEBUG)
                            Log.d(TAG, "ACTION_DOWN startX->" + start_x + " startY->" + start_y);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The first move after a press fixes the start corner; later moves update
                        // only the end corner.
                        if (start_x == start_y && start_x == -1) {
                            start_x = ev.getX();
                            start_y = ev.getY();
                            break;
                        } else {
                            // A pointer dragged past the left or top edge gives a negative
                            // coordinate. For example, getX -30 becomes end_x 2, so the box stays
                            // drawable and reaches the edge.
                            if (ev.getX() > -1)
                                end_x = ev.getX();
                            else
                                end_x = 2;
                            if (ev.getY() > -1)
                                end_y = ev.getY();
                            else
                                end_y = 2;
                            if (DEBUG)
                                Log.d(TAG, "ACTION_MOVE startX->" + start_x + " startY->" + start_y + " end_x " + end_x + " end_y " + end_y);
                            invalidate();
                            break;
                        }
                    case MotionEvent.ACTION_CANCEL:
                        if (DEBUG)
                            Log.d(TAG, "ACTION_CANCEL startX->" + start_x + " startY->" + start_y);
                        start_x = end_x = start_y = end_y = -1;
                        draggedRect = null;
                        invalidate();
                        // Cancel clears the rectangle and then passes the event to super.
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a completed drag (a start plus at least one later move) selects
                        // anything; a plain click just redraws.
                        if (start_x != -1 && start_y != -1 && end_x != -1 && end_y != -1) {
                            // Corners are sorted because the drag may go up or left;
                            // Rect.intersects gives correct results only with left <= right and
                            // top <= bottom.
                            draggedRect = getSortedRectangle((int) start_x, (int) start_y, (int) end_x, (int) end_y);
                            invalidate();
                            if (DEBUG)
                                Log.d(TAG, "startX->" + start_x + " startY->" + start_y + " endX " + end_x + " endY " + end_y
                                        + " width " + Math.abs(end_x - start_x)
                                        + " height " + Math.abs(end_y - start_y));
                            showEditModeMultiSelect();
                            // Resetting right after invalidate means the scheduled redraw no
                            // longer finds valid corners, so the box disappears once selection is
                            // done.
                            start_x = end_x = start_y = end_y = -1;
                        } else
                            invalidate();
                        break;
                }
            }
        }
        // Every path, including desktop selection, still reaches RecyclerView's own handling, so
        // scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    /**
     * Swaps the coordinates so that the left/top corner is the smaller one. For example,
     * (300,200)-(100,50) becomes Rect(100,50,300,200).
     */
    private Rect getSortedRectangle(int startX, int startY, int endX, int endY) {
        int temp;
        if (startX > endX) {         //Sort rectangle params
            temp = endX;
            endX = startX;
            startX = temp;
        }
        if (startY > endY) {
            temp = endY;
            endY = startY;
            startY = temp;
        }
        return new Rect(startX, startY, endX, endY);
    }

    @Override
    public void showEditModeMultiSelect() {
        Log.d("setonMultiSelect", "setonMultiSelect startX->" + start_x + " startY->" + start_y);
        if(gridfragment != null) {
            List<KnoxAppInfo> appinfos = new ArrayList<>();
            // Child indices past the current child count make getChildAt return null, and those
            // indices are skipped.
            for (int i = 0; i < DeviceProfile.maxAppsPerPage; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    Rect childRect = new Rect();
                    getChildAt(i).getHitRect(childRect);
                    if (Rect.intersects(draggedRect, childRect)) {
                        AnimatableCheckBox mAppCheckBox = child.findViewById(R.id.knox_app_checkbox);
                        KnoxAppInfo knoxAppInfo = (KnoxAppInfo) child.getTag();
                        // Children without an app tag are ignored, so they are never checked.
                        if (knoxAppInfo != null) {
                            mAppCheckBox.showCheckBox(true, true);
                            appinfos.add(knoxAppInfo);
                        }
                    }
                }
            }
            // Multi-selection mode is entered only if at least one app was hit, and only if the
            // presenter is not already in that mode. The apps are then added to the existing
            // checked set.
            if (!appinfos.isEmpty()) {
                if(!mPresenter.isMultiSelectionMode()){
                    mPresenter.enterMultiSelectionMode();
                }
                mPresenter.getMultiSelectManager().addCheckedApps(appinfos);
            }
        }
    }

    /**
     * Returns the first laid-out child whose centre is closer to the point than its smaller side
     * divided by the square root of 2. The test compares squared distance against half the squared
     * size. For example, a 100x120 child centred at (50,60) has threshold 5000; the point (90,90)
     * gives 40²+30²=2500, so it matches.
     */
    private View pointToView(int x, int y) {
        View childView;
        LayoutManager layoutManager = getLayoutManager();
        int count = layoutManager.getChildCount();
        int itemSize;
        int distance;
        for (int i = 0; i < count; i++) {
            childView = layoutManager.getChildAt(i);
            // A null child stops the whole search rather than skipping to the next one.
            if (childView == null) {
                return null;
            }
            if (childView.getWidth() > childView.getHeight()) {
                itemSize = childView.getHeight();
            } else {
                itemSize = childView.getWidth();
            }
            distance = (Math.abs(x - (childView.getLeft() + childView.getRight()) / 2) *
                    Math.abs(x - (childView.getLeft() + childView.getRight()) / 2)) +
                    (Math.abs(y - (childView.getTop() + childView.getBottom()) / 2) *
                            Math.abs(y - (childView.getTop() + childView.getBottom()) / 2));
            if (distance < (0.5 * itemSize * itemSize)) {
                return childView;
            }
        }
        return null;
    }

    /**
     * Converts a touch point to the adapter position of the matched child, or INVALID_POSITION
     * when the point falls between items.
     */
    public int pointToPosition(float x, float y) {
        View child = pointToView((int) x, (int) y);
        if (child != null) {
            return getChildAdapterPosition(child);
        }
        return INVALID_POSITION;
    }

    public void dragStart(final KnoxAppInfo item, final int position) {
        // Unlike showOutline, this draws the shared drag outline at once, without waiting for an
        // animation frame.
        final Drawable dragOutline = DragManager.getInstance().getDragOutline();
        mOutlineDecoration.visualizeOutline(position, dragOutline);
        Log.d(TAG, "LastMovedPos(dragStart) = " + item + " at " + this);
    }

    public void showOutline(final int pos) {
        // Only the first call in an animation frame is honoured. Its position is drawn on the next
        // frame, and calls arriving before then are discarded rather than queued.
        if(!mReorderRun){
            Log.d(TAG, "showOutline. pos=" + pos + " at " + this);
            mReorderRun = true;
            getLayoutManager().postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showOutline! pos=" + pos + " at " + this);
                    final Drawable dragOutline = DragManager.getInstance().getDragOutline();
                    mOutlineDecoration.visualizeOutline(pos, dragOutline);
                    // Cleared inside the runnable so the next frame's request can be accepted.
                    mReorderRun = false;
                }
            });
        }
    }

    public void clearOutline() {
        mOutlineDecoration.clearOutline();
    }
}
