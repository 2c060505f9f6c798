/*
 * Shows the folder's empty-state content and replays an entry animation each time it becomes
 * visible. Its children come from a separate layout, inflated into it after its own XML finishes.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;

public class NoAppsLayout extends LinearLayout {

    public NoAppsLayout(Context context) {
        this(context, null);
    }

    public NoAppsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoAppsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview skips inflating the child layout.
        if (isInEditMode()) {
            return;
        }
        inflate(getContext(), R.layout.no_apps_folder_layout, this);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // The framework calls this for changes to ancestors too, so the animation restarts
        // whenever this view or a parent turns visible.
        if (visibility == VISIBLE) {
            showInitAnimation();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Resets to transparent and 25 dp lower before the animator runs, so every run starts from the
     * same point whatever an earlier run left.
     */
    private void showInitAnimation() {
        setAlpha(0);
        setTranslationY(Utils.dpToPx(25));
        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.no_apps_text);
        animator.setTarget(NoAppsLayout.this);
        animator.start();
    }
}
