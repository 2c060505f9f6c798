/*
 * Draws a multi-select check box from three drawables, all sized to a square of mSize pixels taken
 * from the device profile, and animates it through one CheckBoxDrawParams. setView must run first
 * to create those params. showCheckBox, hideCheckBox and toggle then set animType and start a 200
 * ms ObjectAnimator on CHECKBOX_SCALE_PROPERTY, which writes scale or toggleScale and invalidates.
 * onDraw picks its drawing path from animType: show and hide scale the whole box, while toggle
 * keeps the box at full size and swaps the border for the button.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.View;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;

import javax.inject.Inject;

public class AnimatableCheckBox extends View {
    private final static String TAG = AnimatableCheckBox.class.getSimpleName();

    /**
     * These are the scales above which the checked drawable replaces the border: one during a
     * toggle, one during a show and one during a hide.
     */
    private final static float TOGGLE_BUTTON_SCALE = 0.7F;
    private final static float SHOW_BUTTON_SCALE = 0.6F;
    private final static float HIDE_BUTTON_SCALE = 0.4F;
    /**
     * These are fractions of half the bounds' width and height by which translateCanvas shifts the
     * drawing up and to the left.
     */
    private final static float OFFSET_X_PERCENTAGE = 0.1F;
    private final static float OFFSET_Y_PERCENTAGE = 0.1F;

    private final static int ANIMATION_DURATION_MS = 200;

    private Drawable mBorderDrawable;
    private Drawable mButtonDrawable;
    private Drawable mBgDrawable;
    private int mSize;
    /**
     * Stays null until setView runs. onDraw skips drawing while it is null, but the public show,
     * hide and toggle methods dereference it directly.
     */
    private CheckBoxDrawParams params;

    @Inject DeviceProfileImpl sDeviceProfile;

    /**
     * Holds the animation state for one box. animType chooses which of scale and toggleScale the
     * property writes and which draw path runs. scale 0 means hidden and 1 means fully shown.
     */
    private static class CheckBoxDrawParams {
        public static final int ANIMATE_TYPE_SHOW = 0;
        public static final int ANIMATE_TYPE_HIDE = 1;
        public static final int ANIMATE_TYPE_TOGGLE = 2;

        public int animType;
        public float scale;
        public float toggleScale;
        public boolean checked;
        public View target;
        public Rect bounds = new Rect();

        public CheckBoxDrawParams(View target) {
            this.target = target;
        }
    }

    /**
     * Lets ObjectAnimator drive the draw params. get and set route to toggleScale for toggles and
     * to scale otherwise, and every set invalidates so each frame is redrawn.
     */
    private final Property<CheckBoxDrawParams, Float> CHECKBOX_SCALE_PROPERTY =
            new Property<CheckBoxDrawParams, Float>(float.class, "checkBoxScale") {
                @Override
                public Float get(CheckBoxDrawParams object) {
                    return object.animType == CheckBoxDrawParams.ANIMATE_TYPE_TOGGLE ? object.toggleScale : object.scale;
                }

                @Override
                public void set(CheckBoxDrawParams object, Float value) {
                    if (object.animType == CheckBoxDrawParams.ANIMATE_TYPE_TOGGLE) {
                        object.toggleScale = value;
                    } else {
                        object.scale = value;
                    }

                    invalidate();
                }
            };

    public AnimatableCheckBox(Context context) {
        this(context, null);
    }

    public AnimatableCheckBox(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AnimatableCheckBox(Context context, AttributeSet attr, int style) {
        this(context, attr, style, 0);
    }

    public AnimatableCheckBox(Context context, AttributeSet attr, int style, int res) {
        super(context, attr, style, res);

        // This must run before setDrawableSize, which reads the injected sDeviceProfile.
        SFApplication.getFolderActivityComponent().inject(this);

        mBgDrawable = context.getDrawable(R.drawable.check_unselected);
        mBorderDrawable = context.getDrawable(R.drawable.check_line);
        mButtonDrawable = context.getDrawable(R.drawable.check_selected);

        setDrawableSize();
    }

    private void setDrawableSize() {
        // Giving the same square bounds to all three drawables makes them overlap exactly when
        // drawn in sequence.
        mSize = sDeviceProfile.getFraction(R.fraction.multi_select_checkbox_size_ratio);
        mBgDrawable.setBounds(0, 0, mSize, mSize);
        mBorderDrawable.setBounds(0, 0, mSize, mSize);
        mButtonDrawable.setBounds(0, 0, mSize, mSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores whatever the parent offers and sizes the view to mSize in both directions.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                mSize, MeasureSpec.EXACTLY));
    }

    public void setView() {
        // A fresh params object starts with animType 0 (show), scale 0 and checked false, so the
        // box is hidden until shown.
        final View parent = (View) getParent();
        params = new CheckBoxDrawParams(parent);
    }

    public void showCheckBox(boolean animate, boolean checked) {
        showCheckBox(params, animate, checked);
    }

    public void hideCheckBox() {
        hideCheckBox(params, true);
    }

    public void toggle() {
        toggleCheckBox(params);
    }

    private void showCheckBox(CheckBoxDrawParams params, boolean animate, boolean checked) {
        if (animate) {
            params.animType = CheckBoxDrawParams.ANIMATE_TYPE_SHOW;
            params.checked = checked;
            // checked is set before animating, so the button appears once scale passes 0.6 during
            // the 0-to-1 animation.
            animateCheckBoxScale(params, 0, 1);
        } else {
            params.scale = 1;
            params.checked = checked;
            invalidate();
        }
    }

    private void hideCheckBox(CheckBoxDrawParams params, boolean animate) {
        // An already hidden box is left alone rather than animated from 1 back down to 0.
        if (params.scale == 0) {
            return;
        }

        if (animate) {
            params.animType = CheckBoxDrawParams.ANIMATE_TYPE_HIDE;
            animateCheckBoxScale(params, 1, 0);
        } else {
            params.scale = 0;
            invalidate();
        }
    }

    private boolean toggleCheckBox(CheckBoxDrawParams params) {
        // A hidden box cannot toggle: this returns false without changing checked.
        if (params.scale == 0) {
            return false;
        }

        params.animType = CheckBoxDrawParams.ANIMATE_TYPE_TOGGLE;
        // Example: when checked is true, currentToggleScale is 0, so toggleScale animates from 1
        // to 0 and the button shrinks away as checked becomes false. When unchecked, it animates
        // from 0 to 1 instead.
        final float currentToggleScale = params.checked ? 0 : 1;
        params.checked = !params.checked;
        animateCheckBoxScale(params, 1 - currentToggleScale, currentToggleScale);

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CheckBoxDrawParams p = params;
        if (p != null) {
            // Show and hide share the scaled path, while toggle uses the full-size path.
            switch (p.animType) {
                case CheckBoxDrawParams.ANIMATE_TYPE_SHOW:
                case CheckBoxDrawParams.ANIMATE_TYPE_HIDE:
                    drawCheckBox(canvas, p);
                    break;
                case CheckBoxDrawParams.ANIMATE_TYPE_TOGGLE:
                    drawCheckBoxOnToggle(canvas, p);
                    break;
                default:
                    Log.e(TAG, "Invalid type : " + p.animType);
            }
        }
    }

    private void drawCheckBox(Canvas canvas, CheckBoxDrawParams params) {
        // translateCanvas saves the canvas, and the single restore at the end undoes both the
        // translation and this scale.
        translateCanvas(canvas, params);

        float center = mSize / 2.0F;
        canvas.scale(params.scale, params.scale, center, center);
        mBgDrawable.draw(canvas);

        // During a show the button appears above 0.6 scale; during a hide it gives way to the
        // border below 0.4. An unchecked box always draws the border.
        final float checkBoxScaleThreshold = params.animType == CheckBoxDrawParams
                .ANIMATE_TYPE_SHOW ? SHOW_BUTTON_SCALE : HIDE_BUTTON_SCALE;
        final Drawable drawable = params.checked && params.scale > checkBoxScaleThreshold ?
                mButtonDrawable : mBorderDrawable;
        drawable.draw(canvas);

        canvas.restore();
    }

    private void drawCheckBoxOnToggle(Canvas canvas, CheckBoxDrawParams params) {
        translateCanvas(canvas, params);

        mBgDrawable.draw(canvas);

        // Above 0.7, the button is drawn scaled around the center over the background; at or below
        // it, the border is drawn unscaled. Each branch restores exactly once to match the save in
        // translateCanvas.
        if (params.toggleScale > TOGGLE_BUTTON_SCALE) {
            float center = mSize / 2.0F;
            canvas.scale(params.toggleScale, params.toggleScale, center, center);
            mButtonDrawable.draw(canvas);

            canvas.restore();

            return;
        }

        mBorderDrawable.draw(canvas);

        canvas.restore();
    }

    private void translateCanvas(Canvas canvas, CheckBoxDrawParams params) {
        canvas.save();

        // Example: bounds 0,0,100,100 give offsets of 5, so the canvas moves to (-5, 0). The
        // vertical value is clamped at 0, while the horizontal one may go negative.
        float x = params.bounds.left;
        float y = params.bounds.top;
        float offSetX = (params.bounds.right - x) / 2.0F * OFFSET_X_PERCENTAGE;
        float offSetY = (params.bounds.bottom - y) / 2.0F * OFFSET_Y_PERCENTAGE;
        canvas.translate(x - offSetX, (y -= offSetY) < 0 ? 0 : y);
    }

    private void animateCheckBoxScale(CheckBoxDrawParams params, float... scale) {
        // The varargs values become keyframes; with two values, the animation runs from the first
        // to the second.
        final Animator animator = ObjectAnimator.ofFloat(params, CHECKBOX_SCALE_PROPERTY, scale);
        if (animator != null) {
            animator.setDuration(ANIMATION_DURATION_MS);

            animator.addListener(new AnimatorListenerAdapter() {
                // If the last frame did not land on the final keyframe, as can happen when the
                // animation is cancelled, this snaps the value to it and redraws.
                @Override
                public void onAnimationEnd(Animator animator) {
                    final float lastScale = scale[scale.length - 1];
                    final boolean isToggle = params.animType == CheckBoxDrawParams.ANIMATE_TYPE_TOGGLE;
                    final float currentScale = isToggle ? params.toggleScale : params.scale;

                    if (currentScale != lastScale) {
                        if (isToggle) {
                            params.toggleScale = lastScale;
                        } else {
                            params.scale = lastScale;
                        }
                        invalidate();
                    }
                }
            });
            animator.start();
        }
    }
}
