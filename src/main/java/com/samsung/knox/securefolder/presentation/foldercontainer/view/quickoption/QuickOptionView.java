/*
 * Shows a popup of per-app quick options next to a tapped app icon and removes it again. show()
 * records the icon's on-screen rectangle in mAnchor. In desktop mode it builds a vertical list of
 * rows. Otherwise it builds a title row plus an options container. It then measures itself,
 * computes X/Y so the popup stays on screen, queues an open animation and adds itself to the
 * knox_app_list_parent layout. mState makes remove() run only once per show. remove() cancels the
 * desktop show animation, plays a close animation whose end action asks QuickOptionManager to
 * detach the view, and hands focus back to the anchor view. One key listener is shared by the
 * popup and every option view, so unhandled keys close it.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.quickoption;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.KnoxAppInfo;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.foldercontainer.view.PopupAnchorView;

import java.util.List;

/**
 * Must be inflated with an Activity context, because the constructor casts the context to Activity
 * for inflaters, resources, the window and findViewById.
 */
public class QuickOptionView extends LinearLayout {
    /**
     * Value getState() returns while the popup is open; STATE_REMOVED is the value both before the
     * first show() and after remove().
     */
    public static final int STATE_SHOWING = 0;
    DeviceProfileImpl mDeviceProfileImpl;
    private static final int STATE_REMOVED = 1;
    private final Activity mFolderContainer;
    private final QuickOptionManager mQuickOptionManager;
    private GlobalOptionItemView mGlobalOptionItemView;
    private PopupAnchorView mIconView;
    private AnimatorSet mShowAnim;
    private AnimationSet mShowAnimDEX;
    private boolean mIsAboveIcon;
    private Rect orientAbout;
    private View mSeparator;
    private Rect mAnchor;
    /**
     * Starting as REMOVED makes a remove() before any show() a no-op.
     */
    private int mState = STATE_REMOVED;
    private int mPopupHeight;
    private int mPopupWidth;
    private boolean mHasDeepShortcut = false;
    private boolean mHasNotifications = false;
    private KnoxAppInfo mKnoxAppInfo;
    private boolean mEnableFooter = false;
    /**
     * Scale pivots chosen by animateShowDEX; animateHideDEX reuses them so the close shrinks
     * toward the same point the open grew from.
     */
    private float mPivotX;
    private float mPivotY;
    /**
     * Final translation applied through setX/setY, computed by shiftPopup or shiftPopupDEX.
     */
    private float mDx;
    private float mDy;
    private int mQuickOptionSize = 0;
    private int mNotificationSize = 0;
    private final int mGapSize;
    /**
     * Separator thickness: 3dp converted to pixels once, since the density does not change for
     * this view.
     */
    private final int sSeparatorHeight;
    /**
     * Set only by shiftPopupDEX and read only by animateShowDEX to pick the pivot corner; the
     * default matters only if positioning was skipped.
     */
    Position mPosition = Position.TOP_RIGHT;

    private static final int ALPHA_ANIM_DURATION = 150;
    private static final float ALPHA_HIGH = 1.0f;
    private static final float ALPHA_LOW = 0.0f;

    private static final int SCALE_ANIM_DURATION = 250;
    private static final float SCALE_HIGH = 1f;
    private static final float SCALE_LOW = 0.8f;

    private static final String TAG = "[Folder]." + QuickOptionView.class.getSimpleName();


    public QuickOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFolderContainer = (Activity) context;
        mQuickOptionManager = QuickOptionManager.getInstance();
        mDx = 0;
        mDy = 0;
        mGapSize = mFolderContainer.getResources().getDimensionPixelSize(
                R.dimen.quick_options_container_gap);
        sSeparatorHeight = Utils.dpToPx(3);
    }
    public KnoxAppInfo getKnoxAppInfo() {
        return mKnoxAppInfo;
    }

    /**
     * Returns without changing any state when iconView is null; otherwise iconView must be a
     * PopupAnchorView, or the cast below throws.
     */
    public void show(KnoxAppInfo appInfo, View iconView, int container, DeviceProfileImpl deviceProfile) {
        if (null == iconView) {
            return;
        }
        final Rect pos = new Rect();
        // Global visible rect is in screen coordinates, which the positioning math compares
        // against display and window bounds.
        iconView.getGlobalVisibleRect(pos);
        orientAbout = new Rect();
        iconView.findViewById(R.id.knox_app_icon).getLocalVisibleRect(orientAbout);

        mIconView = (PopupAnchorView) iconView;
        mDeviceProfileImpl = deviceProfile;

        mAnchor = pos;
        LayoutInflater inflater = mFolderContainer.getLayoutInflater();

        // Both branches set the app info and SHOWING state before building views, so remove()
        // works even while the open animation is still pending.
        if(DesktopModeHelper.isDesktopMode()) {
            showForDEX(appInfo, iconView, container);
        } else {
            mKnoxAppInfo = appInfo;
            mState = STATE_SHOWING;
            createTitleView(inflater, appInfo, iconView, container);
            createGlobalOptionsContainer(inflater, appInfo, iconView, container);
            setQuickOptionSize(mGlobalOptionItemView.getOptionSize());

            // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's
            // natural size; positioning needs it before the view is ever laid out.
            measure(0, 0);

            mPopupHeight = getMeasuredHeight();
            mPopupWidth = getMeasuredWidth();

            // Position first, then animate; the animation itself is posted, so it starts only
            // after addView below has attached the view.
            shiftPopup();
            animateShow();

            setBackgroundResource(R.drawable.bg_quick_option);
            setPadding(0, 0, 0, 0);
            RelativeLayout rl = mFolderContainer.findViewById(R.id.knox_app_list_parent);
            rl.addView(QuickOptionView.this);
            rl.setVisibility(View.VISIBLE);

            // The popup itself also gets the key listener and takes focus, so a key pressed before
            // any option is focused still closes it.
            setOnKeyListener(mKeyListener);
            requestFocus();
            Log.d(TAG, "QuickOption STATE_SHOWING : mHasNotifications = "
                    + mHasNotifications + " mHasDeepShortcut = " + mHasDeepShortcut);
        }
    }

    private void showForDEX(KnoxAppInfo appInfo, View iconView, int container) {
        LayoutInflater inflater = mFolderContainer.getLayoutInflater();
        mKnoxAppInfo = appInfo;
        mState = STATE_SHOWING;
        createGlobalOptionsDEX(inflater, appInfo, iconView, container);
        // Desktop rows stack vertically with a fixed minimum width; this must be set before
        // measure so the measured width includes it.
        setMinimumWidth(mFolderContainer.getResources().getDimensionPixelSize(R.dimen.quick_options_width_dex));
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.radius_five_full);

        measure(0, 0);

        mPopupHeight = getMeasuredHeight();
        mPopupWidth = getMeasuredWidth();

        shiftPopupDEX();
        animateShowDEX();

        RelativeLayout rl = mFolderContainer.findViewById(R.id.knox_app_list_parent);
        rl.addView(QuickOptionView.this);
        rl.setVisibility(View.VISIBLE);
        Log.d(TAG, "QuickOptionDEX STATE_SHOWING : mHasDeepShortcut = " + mHasDeepShortcut);
    }
    /**
     * Returning true consumes the key. Space, Enter and D-pad center return false so the focused
     * view's click handling proceeds. The event action is not checked, so down and up of an
     * unhandled key both call remove(); the second call returns early because mState is already
     * REMOVED.
     */
    private final OnKeyListener mKeyListener = (v, keyCode, event) -> {
        int visibleId = -1;
        if (v.getTag() != null) {
            // The tag must be an Integer when present; it is compared against View.FOCUS_LEFT and
            // FOCUS_RIGHT below.
            visibleId = (int) v.getTag();
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and Down are swallowed on a GlobalOption, so vertical focus cannot leave it.
                if (v instanceof GlobalOption) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (v instanceof GlobalOption) {
                    return true;
                }
                // Other views are handled like DPAD_LEFT
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // On a GlobalOption, Left is consumed only when its tag equals FOCUS_LEFT;
                // otherwise normal focus search runs. Any other view swallows Left, and Down falls
                // through to here.
                if (v instanceof GlobalOption) {
                    return visibleId == View.FOCUS_LEFT;
                } else {
                    return true;
                }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (v instanceof GlobalOption) {
                    return visibleId == View.FOCUS_RIGHT;
                } else {
                    return true;
                }
            // Any key not listed closes the popup with animation and is consumed.
            default:
                remove(true /* animate */);
                return true;
        }
        // Only Up on a non-GlobalOption view breaks out of the switch, leaving the key unconsumed.
        return false;
    };

    /**
     * Adds one row per option, in list order. Each row is its own click listener and shares the
     * popup key listener.
     */
    private void createGlobalOptionsDEX(LayoutInflater inflater, KnoxAppInfo item, View iconView, int container) {
        List<QuickOptionListItem> options = mQuickOptionManager.getOptions(item, iconView, container);
        for (int i = 0; i < options.size(); i++) {
            ItemViewDEX itemView = (ItemViewDEX) inflater.inflate(R.layout.item_view_dex, this, false);
            QuickOptionListItem optionListItem = options.get(i);
            itemView.setItemGlobal(optionListItem);
            itemView.setOnClickListener(itemView);
            itemView.setOnKeyListener(mKeyListener);
            // Rows for the dimmed-disable title are drawn at alpha 0.4, but they keep their click
            // and key listeners.
            if (optionListItem.getTitleRsrId() == R.string.quick_option_dimmed_disable) {
                itemView.findViewById(R.id.item).setAlpha(ALPHA_LOW + 0.4f);
                itemView.findViewById(R.id.item_icon).setAlpha(ALPHA_LOW + 0.4f);
            }
            addView(itemView);
        }
    }

    /**
     * Builds the header: the app name plus an info button whose icon and callback come from
     * QuickOptionManager.getAppInfo.
     */
    private void createTitleView(LayoutInflater inflater, KnoxAppInfo appInfo, View iconView, int container) {
        //Create Title Layout for Quick Options.
        LinearLayout titleItem = (LinearLayout) inflater.inflate(
                R.layout.quickoption_title, this, false);
        TextView textView = titleItem.findViewById(R.id.quickoption_title);
        textView.setText(appInfo.getName());

        ImageView imageView = titleItem.findViewById(R.id.info_btn);
        QuickOptionListItem optionListItem = mQuickOptionManager.getAppInfo(appInfo, iconView, container);
        imageView.setImageDrawable(getResources().getDrawable(
                optionListItem.getIconRsrId(), null));
        if (optionListItem.getTitleRsrId() == R.string.quick_option_dimmed_disable) {
            imageView.setAlpha(ALPHA_LOW + 0.4f);
        }
        imageView.setOnClickListener(v -> {
            QuickOptionManager quickOptionManager  = QuickOptionManager.getInstance();
            // The callback runs only while the manager still reports the popup as showing; the
            // popup is closed whether or not it runs.
            if (optionListItem.getCallback() != null && quickOptionManager.isShowing()) {
                optionListItem.getCallback().run();
            }
            quickOptionManager.removeQuickOptionView(true /* animate */);
        });
        imageView.setOnKeyListener(mKeyListener);

        // Width comes from a fixed dimen; height comes from DeviceProfile.getSize with a ratio
        // dimen, so it scales with the device.
        titleItem.setLayoutParams(new LinearLayout.LayoutParams(getResources().
                getDimensionPixelSize(R.dimen.quick_option_item_width), DeviceProfile.
                getSize(mFolderContainer, R.dimen.quick_option_title_height_ratio,
                        false, false)));
        addView(titleItem);
    }

    /**
     * Tries horizontal placement first: right of the anchor's center, then left of it, then pinned
     * to the window's left edge. Vertical placement is below the anchor's center if it fits, else
     * above it. Example: anchor left 100, width 80, popup 300x400, window 1920x1080, anchor top
     * 500: 100+300+40=440<1920 gives mDx=140. Then 500+40+400=940<1080 gives mDy=540, so the
     * position is BOTTOM_RIGHT.
     */
    private void shiftPopupDEX() {
        Rect windowRect = new Rect();
        mFolderContainer.getWindow().getDecorView().getGlobalVisibleRect(windowRect);
        if(mAnchor.top < mPopupHeight){
            mDy = -mAnchor.height() / 2;
        } else{
            mDy = -mPopupHeight;
        }
        if((mAnchor.left + mPopupWidth + mAnchor.width()/2) < windowRect.right){
            mDx = mAnchor.left + mAnchor.width()/2;
            mPosition = Position.TOP_RIGHT;
        } else if((mAnchor.right - mPopupWidth - mAnchor.width()/2) > windowRect.left) {
            mDx = mAnchor.right - mPopupWidth - mAnchor.width()/2;
            mPosition = Position.TOP_LEFT;
        } else {
            // Neither side fits, so the popup starts at the window's left edge and keeps the LEFT
            // label.
            mDx = windowRect.left;
            mPosition = Position.TOP_LEFT;
        }
        if((mAnchor.top + mAnchor.height()/2 + mPopupHeight) < windowRect.bottom) {
            mDy = mAnchor.top + mAnchor.height()/2;
            if(mPosition == Position.TOP_LEFT){
                mPosition = Position.BOTTOM_LEFT;
            } else{
                mPosition = Position.BOTTOM_RIGHT;
            }
        } else{
            // Above the anchor: the popup's bottom edge lands on the anchor's vertical center.
            mDy = -mPopupHeight + mAnchor.top + mAnchor.height()/2;
        }

        Log.d(TAG, "shiftPopupDEX: " + mPosition);
        setX(mDx);
        setY(mDy);
    }

    /**
     * Builds a full-width light gray bar of separator height; the caller decides where to add it.
     */
    private View addSpace() {
        View view = new View(mFolderContainer);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sSeparatorHeight));
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    /**
     * In all four named cases the pivot is the anchor's center, within a pixel of integer
     * rounding. For BOTTOM cases mDy already equals the anchor's center Y.
     */
    private void animateShowDEX() {

        switch(mPosition){
            case TOP_LEFT:
                mPivotX = mAnchor.right - mAnchor.width()/2;
                mPivotY = mAnchor.top + mAnchor.height()/2;
                break;
            case BOTTOM_RIGHT:
                mPivotX = mAnchor.left + mAnchor.width()/2;
                mPivotY = mDy;
                break;
            case BOTTOM_LEFT:
                mPivotX = mAnchor.right - mAnchor.width()/2;
                mPivotY = mDy;
                break;
            case TOP_RIGHT:
                mPivotX = mAnchor.left + mAnchor.width()/2;
                mPivotY = mAnchor.top + mAnchor.height()/2;
                break;
            default:
                mPivotX = 0;
                mPivotY = 0;

        }
        // Scale 0.8 to 1 over 250 ms together with a fade-in over 150 ms.
        mShowAnimDEX = Utils.animSet(Utils.animScale(SCALE_ANIM_DURATION, SCALE_LOW, SCALE_HIGH,
                        SCALE_LOW, SCALE_HIGH,ViInterpolator.getInterploator(34),
                        mPivotX, mPivotY),
                Utils.animAlpha(ALPHA_ANIM_DURATION, 0f, 1f, new AccelerateDecelerateInterpolator()), false);

        this.setAnimation(mShowAnimDEX);
        // Starts on the next frame, after layout. The null check skips the start if remove() has
        // already cancelled and cleared the animation in the meantime.
        post(() -> {
            if (mShowAnimDEX != null) {
                if (null != mSeparator) {
                    mSeparator.setLayoutParams(new LinearLayout.LayoutParams(mPopupWidth, sSeparatorHeight));
                }
                // Marks the anchor icon as selected while the popup is open; remove() or the close
                // animation resets it.
                mQuickOptionManager.setAnchorViewBackgroundColor(false /* isNormal */);
                QuickOptionView.this.setElevation(0.8f);
                mShowAnimDEX.start();
            }
        });
    }

    /**
     * Builds the non-desktop options container from the manager's option list and hands it the
     * shared key listener so its items close the popup on other keys.
     */
    private void createGlobalOptionsContainer(LayoutInflater inflater, KnoxAppInfo appInfo,
                                            View iconView, int container) {
        mGlobalOptionItemView = (GlobalOptionItemView) inflater.inflate(
                R.layout.global_option_container, this, false);
        List<QuickOptionListItem> options = mQuickOptionManager.getOptions(appInfo, iconView, container);
        mGlobalOptionItemView.setOnQuickOptionKeyListener(mKeyListener);
        mGlobalOptionItemView.createContainerItems(inflater, options, mHasDeepShortcut,
                DeviceProfile.isLandscape, false);
        addView(mGlobalOptionItemView);
    }

    private void animateShow() {
        final AnimatorSet openAnimation = QuickOptionAnimationCreator
                .createOpenAnimation(mFolderContainer, this, mIconView);

        // Hidden until the open animator finishes, and forced fully opaque at its end whatever
        // alpha the animator leaves.
        setAlpha(0f);

        openAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setAlpha(1f);
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                openAnimation.start();
            }
        });
    }

    /**
     * Idempotent: the first call flips mState, and any later call returns at once.
     */
    public void remove(boolean animate) {
        if (mState == STATE_REMOVED) {
            return;
        }

        mState = STATE_REMOVED;
        Log.d(TAG, "QuickOption STATE_REMOVED");

        if (mShowAnim !=null && mShowAnim.isRunning()) {
            mShowAnim.cancel();
            mShowAnim = null;
        }

        // Clearing this field also stops a start still queued by animateShowDEX.
        if (mShowAnimDEX != null) {
            mShowAnimDEX.cancel();
            mShowAnimDEX = null;
        }

        // With animation, detaching is deferred to the close animation's end. Without it, the view
        // is detached and the anchor background restored immediately.
        if (animate) {
            Runnable endAction = () -> mQuickOptionManager.removeView(QuickOptionView.this);
            if (!DesktopModeHelper.isDesktopMode()) {
                animateHide(endAction);
            } else {
                animateHideDEX(endAction);
            }
        } else {
            mQuickOptionManager.removeView(QuickOptionView.this);
            mQuickOptionManager.setAnchorViewBackgroundColor(true /* isNormal */);
        }

        // App info is cleared at once, so getKnoxAppInfo() returns null even while the close
        // animation is still playing.
        mKnoxAppInfo = null;
        // Return focus to the anchor view of the quick options
        mQuickOptionManager.getAnchorView().requestFocus();
    }

    /**
     * Reverse of the desktop open: scale 1 to 0.8 about the stored pivots while fading out over
     * 150 ms. The anchor background is restored as soon as it starts.
     */
    private void animateHideDEX(Runnable endAction) {
        AnimationSet close = Utils.animSet(Utils.animScale(SCALE_ANIM_DURATION, SCALE_HIGH, SCALE_LOW, SCALE_HIGH,
                SCALE_LOW, ViInterpolator.getInterploator(34), mPivotX, mPivotY),
                Utils.animAlpha(ALPHA_ANIM_DURATION, 1f, 0F, new AccelerateDecelerateInterpolator()), false);
        // Drops any show animation still attached before the close one is set, so the two do not
        // overlap.
        clearAnimation();
        this.setAnimation(close);
        close.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mQuickOptionManager.setAnchorViewBackgroundColor(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                endAction.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        close.start();
    }

    /**
     * The end action is posted rather than run inside the animator callback, so the view is
     * detached on a later main-loop pass.
     */
    private void animateHide(final Runnable endAction) {
        final AnimatorSet closeAnimation = QuickOptionAnimationCreator
                .createCloseAnimation(this, mIconView);
        closeAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                post(endAction);
            }
        });
        closeAnimation.start();
    }

    /**
     * Shift the QuickOption popup to avoid going off-screen.
     */
    private void shiftPopup() {
        // Leaves X/Y untouched when no app info is set.
        if (mKnoxAppInfo == null) {
            return;
        }

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int containerPadding = mFolderContainer.getResources().getDimensionPixelSize(
                R.dimen.quick_option_container_padding);
        final int width = getPopupWidth();
        final int height = getMeasuredHeight();
        int largeMargin = DeviceProfile.getSize(getContext(),  R.dimen.grid_view_padding_3x4, true, true);
        int space = Utils.dpToPx(7);
        int largeSpace = Utils.dpToPx(12);
        // 1 when the popup fits neither above the anchor (top < height + 12dp) nor below it
        // (screen height < bottom + height). Example with 12dp = 36px: screen 1080, height 500,
        // anchor 400 to 600 gives 400<536 and 1080<1100, so in landscape it goes beside the icon.
        int tooSmallHeight = mAnchor.top < height + largeSpace
                && screenHeight < mAnchor.bottom + height ? 1 : 0;
        if (DeviceProfile.isLandscape&& tooSmallHeight == 1) {
            setAlignHorizontal(width, height, largeMargin, screenHeight, largeSpace);
        } else {
            setAlignVertical(width, height, largeMargin, screenWidth, screenHeight, space,
                    largeSpace, containerPadding);
        }

        // Padding correction: in RTL, subtract screenWidth - width - padding; otherwise subtract
        // only the padding. Both are applied after either alignment.
        if (DeviceProfile.isRTL){
            mDx -= screenWidth - width - containerPadding;
        } else {
            mDx -= containerPadding;
        }
        setX(mDx);
        setY(mDy);
    }

    /**
     * Centers the popup horizontally on the anchor and clamps it to largeMargin on both sides. The
     * pivot X is moved to stay under the anchor. Example: anchor left 40, width 200, popup 600,
     * margin 48: 40+100-300=-160<48, so mDx=48 and pivotX=140-48=92.
     */
    private void setAlignVertical(final int width, final int height, final int largeMargin,
                                  final int screenWidth, final int screenHeight,
                                  final int space, final int largeSpace, final int bottomPadding) {
        mDx = mAnchor.left + mAnchor.width() / 2f - width / 2f;
        // In landscape on phones, align with the center of the shortcut icon
        if (DeviceProfile.isLandscape&& !DeviceProfile.isTablet) {
            int centerMargin = mDeviceProfileImpl.iconStartPadding;
            mDx = mAnchor.left + DeviceProfile.iconSize / 2f + centerMargin - width / 2f;
        }
        //make sure popup is not offScreen with the anchorView Positioning logic
        if (mDx < largeMargin) {
            mDx = largeMargin;
            setPivotX(mAnchor.left + mAnchor.width() / 2f - largeMargin);
        } else if (mDx + width > screenWidth - largeMargin) {
            mDx = screenWidth - width - largeMargin;
            setPivotX((width - (screenWidth - mAnchor.right - largeMargin)
                    - mAnchor.width() / 2f));
        } else {
            setPivotX(width / 2f);
        }
        mDy = mAnchor.top - height;
        // Goes above only when the space left above exceeds largeSpace plus 12dp; otherwise below
        // with a 7dp gap, clamped to the screen bottom.
        mIsAboveIcon = mDy > (largeSpace + Utils.dpToPx(12));
        if (!mIsAboveIcon) {
            mDy = mAnchor.bottom + space;
            if (mDy + height > screenHeight) {
                mDy = screenHeight - height - space;
            }
            // Pivot at the edge nearest the icon, top when below and bottom when above, so the
            // popup grows away from it.
            setPivotY(0);
        } else {
            setPivotY(height);
        }
        mDy -= bottomPadding;
    }

    /**
     * Puts the popup left of the anchor, or right of it if that would cross largeMargin.
     * Vertically it centers on the anchor, then adjusts. Example: iconSizePx 120 gives iconSize
     * 60, so left placement uses left - width - 30 and right placement uses right + 60.
     */
    private void setAlignHorizontal(final int width, final int height, final int largeMargin,
                                    final int screenHeight, final int largeSpace) {
        int iconSize = getIconSize() / 2;
        mDx = mAnchor.left - width - iconSize / 2;
        if (mDx < largeMargin) {
            mDx = mAnchor.right + iconSize;
            setPivotX(0);
        } else {
            setPivotX(width);
        }
        mDy = mAnchor.top + mAnchor.height() / 2f - height / 2f;
        if (mDy < largeSpace) {
            mDy = largeSpace;
            setPivotY(mAnchor.top + mAnchor.height() / 2f - largeSpace);
        } else if (mAnchor.bottom >= largeSpace + height) {
            mDy = mAnchor.bottom - height;
            setPivotY(height - mAnchor.height() / 2f);
        } else if (mDy + height > screenHeight - largeSpace) {
            mDy = screenHeight - height - largeSpace;
            setPivotY(mAnchor.top - mDy + mAnchor.height() / 2f);
        } else {
            setPivotY(height / 2f);
        }
    }

    /**
     * Depends on mDeviceProfileImpl, which only show() assigns.
     */
    private int getIconSize() {
        return mDeviceProfileImpl.iconSizePx;
    }

    /**
     * Delegates to the options container, which exists only after the non-desktop build path.
     */
    private int getPopupWidth() {
        return mGlobalOptionItemView.getPopupWidth();
    }

    private int getPopupHeight() {
        return mGlobalOptionItemView.getPopupHeight();
    }

    /**
     * Stays 0 until a non-desktop show(); the desktop path never sets it.
     */
    public int getQuickOptionSize() {
        return mQuickOptionSize;
    }

    private void setQuickOptionSize(int size) {
        mQuickOptionSize = size;
    }

    public int getState() {
        return mState;
    }

    /**
     * RIGHT/LEFT tell whether the desktop popup extends right or left of the anchor center;
     * BOTTOM/TOP tell whether it sits below or above.
     */
    private enum Position {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT }
}
