/*
 * Hosts the folder grid as a RecyclerView that adds item decorations for the drag outline, the
 * cross icon and the spacing divider. In desktop mode it also tracks a mouse-drag selection
 * rectangle. Touch moves record a start and an end point, and dispatchDraw paints the rectangle
 * over the children. On release, the normalized rectangle goes to the GridFragment registered
 * through setOnMultiSelectListner. Other callers map points to adapter positions, show or clear
 * the outline and cross icon, and fade the background layer during animations.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.CrossIconDecoration;
import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.foldercontainer.util.DragManager;
import com.samsung.knox.securefolder.foldercontainer.util.OutlineDecoration;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;

public class CustomizeGridView extends RecyclerView implements GridFragment.MultiSelectListner {
    public static final String TAG = "CustomizeGridView";
    private Rect draggedRect;

    public static final int THRESHHOLD = 3;
    public static final int INVALID_POSITION = -1;
    private boolean DEBUG = false;
    private Paint mBoaderPaint = null;
    private Paint mFillPaint = null;
    private GridFragment gridfragment = null;
    /**
     * Selection rectangle corners in view coordinates; -1 marks an unset corner, and all four
     * return to -1 after each completed or cancelled drag.
     */
    float start_x = -1, start_y = -1, end_x = -1, end_y = -1;

    /**
     * True while a showOutline runnable is pending, so repeated calls before the next animation
     * frame post only one.
     */
    private boolean mReorderRun = false;
    private OutlineDecoration mOutlineDecoration;
    private CrossIconDecoration mCrossIconDecoration;
    private final RecyclerViewDivider recyclerViewDivider;

    public CustomizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint = new Paint();
        mFillPaint.setColor(getResources().getColor(R.color.dex_multiselect));
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        mBoaderPaint = new Paint();
        mBoaderPaint.setColor(getResources().getColor(R.color.dex_multiselect_stroke));
        mBoaderPaint.setAntiAlias(true);
        mBoaderPaint.setStyle(Paint.Style.STROKE);
        mBoaderPaint.setStrokeWidth(1.0f);

        // Decorations draw in the order they are added: outline, then cross icon, then the spacing
        // divider.
        mOutlineDecoration = new OutlineDecoration(this, context);
        this.addItemDecoration(mOutlineDecoration);

        mCrossIconDecoration = new CrossIconDecoration(this, context);
        this.addItemDecoration(mCrossIconDecoration);

        recyclerViewDivider = new RecyclerViewDivider(Utils.getSize(getContext(), R.dimen.gridview_horizontal_spacing, true, true),
                Utils.getSize(getContext(), R.dimen.gridview_vertical_spacing, false, true));
        addItemDecoration(recyclerViewDivider);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reads the static column count, so DeviceProfile.update should run before inflation; any
        // value other than 4, including the unset default 0, selects the 5x5 padding.
        int padding = (DeviceProfile.maxGridXCount == 4) ?
                Utils.getSize(getContext(), R.dimen.grid_view_padding_4x4, true, true) :
                Utils.getSize(getContext(), R.dimen.grid_view_padding_5x5, true, true);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * Drops the current cross-icon decoration and adds a new one built from the given context,
     * which then draws after the other decorations.
     */
    void updateCrossIconDynamic(Context context) {
        if (mCrossIconDecoration != null)
            removeItemDecoration(mCrossIconDecoration);
        mCrossIconDecoration = new CrossIconDecoration(this, context);
        this.addItemDecoration(mCrossIconDecoration);
    }

    @Override
    public int getOverScrollMode() {
        // Overriding the getter means every reader of the overscroll mode sees OVER_SCROLL_NEVER,
        // whatever was set.
        return View.OVER_SCROLL_NEVER;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Runs after super.dispatchDraw so the rectangle covers the children; a corner still at -1
        // fails the >= 2 check and nothing is drawn.
        if (DesktopModeHelper.isDesktopMode() && gridfragment != null &&
                start_x >= 2 && start_y >= 2 && end_x >= 2 && end_y >= 2) {
            canvas.drawRect(start_x, start_y, end_x, end_y, mFillPaint);
            canvas.drawRect(start_x, start_y, end_x, end_y, mBoaderPaint);
        }
    }

    public void setOnMultiSelectListner(GridFragment mGridFragment) {
        gridfragment = mGridFragment;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (DEBUG) {
            Log.d(TAG, ev.getAction() + " " + ev.getActionMasked());
        }
        // Right-click events skip the selection tracking entirely.
        if (ev.getButtonState() == MotionEvent.BUTTON_SECONDARY) {
            return super.onTouchEvent(ev);
        }
        if (DesktopModeHelper.isDesktopMode() && gridfragment != null) {
            switch (ev.getActionMasked()) {

                case MotionEvent.ACTION_DOWN: {
                    // A press clears any previous rectangle and redraws; the start point is taken
                    // on the first move, not here.
                    start_x = end_x = start_y = end_y = -1;
                    invalidate();
                    if (DEBUG) Log.d(TAG, "ACTION_DOWN startX->" + start_x + " startY->" + start_y);
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                    // The first move with an unset start records the start; later moves update the
                    // end, and a coordinate at or below -1 becomes 2 so it still passes the
                    // drawing check.
                    if (start_x == start_y && start_x == -1) {
                        start_x = ev.getX();
                        start_y = ev.getY();
                    } else {
                        end_x = ev.getX() > -1 ? ev.getX() : 2;
                        end_y = ev.getY() > -1 ? ev.getY() : 2;
                        if (DEBUG) Log.d(TAG, "ACTION_MOVE startX->" + start_x + " startY->" + start_y + " end_x " + end_x + " end_y " + end_y);
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A press released before at least two moves leaves an end corner unset, so no
                    // selection is reported.
                    if (start_x == -1 || start_y == -1 || end_x == -1 || end_y == -1) {
                        invalidate();
                    } else {
                        // Normalizes the corners: a drag from (300,200) to (100,50) gives
                        // Rect(100, 50, 300, 200). draggedRect survives the reset below and is
                        // what showEditModeMultiSelect passes on.
                        draggedRect = getSortedRectangle(((int) start_x), (int) start_y, (int) end_x, (int) (end_y));
                        invalidate();
                        if (DEBUG) {
                            Log.d(TAG, "startX->" + start_x + " startY->" + start_y + " endX "
                                    + end_x + " endY " + end_y + " width " + Math.abs(end_x - start_x)
                                    + " height " + Math.abs(end_y - start_y));
                        }
                        showEditModeMultiSelect();
                        end_x = end_y = start_x = start_y = -1;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (DEBUG) Log.d(TAG, "ACTION_CANCEL startX->" + start_x + " startY->" + start_y);
                    end_x = end_y = start_x = start_y = -1;
                    draggedRect = null;
                    invalidate();
                    // Cancel drops the pending rectangle and then passes the event to RecyclerView.
                    break;
                default:
                    break;
            }
        }
        // Every event, tracked or not, still reaches RecyclerView's own touch handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Swaps coordinates so that left <= right and top <= bottom, whichever direction the drag
     * went.
     */
    public Rect getSortedRectangle(int left, int top, int right, int bottom) {
        if (left > right) {
            int temp = right;
            right = left;
            left = temp;
        }
        if (top > bottom) {
            int temp = bottom;
            bottom = top;
            top = temp;
        }
        return new Rect(left, top, right, bottom);
    }

    @Override
    public void showEditModeMultiSelect() {
        Log.d("setonMultiSelect", "setonMultiSelect" + " startX->" + start_x + " startY->" + start_y);
        if (gridfragment != null) {
            gridfragment.setonMultiSelect(draggedRect);
        }
    }

    @Override
    public boolean performTouch(View view, MotionEvent event) {
        if (gridfragment != null) {
            gridfragment.performTouch(view, event);
        }
        return false;
    }

    /**
     * Checks the laid-out children 0 to childCount-1 in layout order. A hit is a point within
     * r/√2 of a child's center, where r is the child's shorter
     * side. For a 100x120 child that is about 70.7 px.
     */
    private View pointToView(int x, int y) {
        LayoutManager lm = getLayoutManager();
        int childCount = lm.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = lm.getChildAt(i);
            // A null child ends the scan at once and reports no hit, even if a later child would
            // match.
            if (view == null) {
                return null;
            }
            int radius;
            if (view.getWidth() > view.getHeight()) {
                radius = view.getHeight();
            } else {
                radius = view.getWidth();
            }
            // Integer halves of the edge sums give the center; squared distances are compared, so
            // no square root is needed.
            int dx = Math.abs(x - (view.getLeft() + view.getRight()) / 2);
            int dy = Math.abs(y - (view.getTop() + view.getBottom()) / 2);
            int dist = dx * dx + dy * dy;
            if (dist < radius * radius * 0.5) {
                return view;
            }
        }
        return null;
    }

    public int pointToPosition(float x, float y) {
        // Adapter position of the child whose center is near the given point
        View child = pointToView((int) x, (int) y);
        // Returns INVALID_POSITION (-1) when no child center is close enough to the point.
        if (child != null) {
            return getChildAdapterPosition(child);
        }
        return INVALID_POSITION;
    }

    public void dragStart(KnoxAppInfo item, final int pos) {
        // Outlines the starting position immediately with the shared drag outline, without the
        // deferral that showOutline uses.
        Drawable dragOutline = DragManager.getInstance().getDragOutline();
        mOutlineDecoration.visualizeOutline(pos, dragOutline);

        Log.d(TAG, "LastMovedPos(dragStart) = " + item + " at " + this);
    }

    /**
     * Defers the outline to the next animation frame; while one is pending, further calls are
     * ignored, so the first pos is used until the runnable runs and clears mReorderRun.
     */
    public void showOutline(final int pos) {
        if (!mReorderRun) {
            Log.d(TAG, "showOutline. pos=" + pos + " at " + this);
            mReorderRun = true;
            getLayoutManager().postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showOutline! pos=" + pos + " at " + this);
                    Drawable dragOutline = DragManager.getInstance().getDragOutline();
                    mOutlineDecoration.visualizeOutline(pos, dragOutline);
                    mReorderRun = false;
                }
            });
        }
    }

    public void clearOutline() {
        Log.d(TAG, "clearOutline. " + this);
        mOutlineDecoration.clearOutline();
    }

    /**
     * show draws the cross icon in the given color; hiding ignores the color.
     */
    public void showHideCrossIcon(boolean show, int color) {
        if (show) {
            mCrossIconDecoration.visualizeCrossIcon(color);
        } else {
            mCrossIconDecoration.clearCrossIcon();
        }
    }

    /**
     * animVal is expected in 0 to 255. Entering sets the layer alpha to 255 - animVal but only
     * ever lowers it: animVal 55 gives 200 only if the current alpha is above 200. Leaving sets it
     * to animVal directly.
     */
    public void animateBackground(boolean enter, int animVal) {
        final int MAX_ALPHA = 255;
        int animValInverse = MAX_ALPHA - animVal;
        int DESIRED_ALPHA = 0;
        // The view background must be a LayerDrawable with a nine-patch layer under
        // R.id.background, or the casts fail; no background at all leaves the alpha untouched.
        LayerDrawable layerDrawable = (LayerDrawable) getBackground();
        if (layerDrawable != null) {
            NinePatchDrawable background = (NinePatchDrawable) layerDrawable.findDrawableByLayerId(R.id.background);
            if (enter) {
                DESIRED_ALPHA = animValInverse;
                if (DESIRED_ALPHA < background.getAlpha()) {
                    background.setAlpha(DESIRED_ALPHA);
                }
            } else {
                DESIRED_ALPHA = animVal;
                background.setAlpha(DESIRED_ALPHA);
            }
        }
    }

}
