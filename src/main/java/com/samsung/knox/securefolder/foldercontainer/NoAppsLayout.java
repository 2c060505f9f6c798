/*
 * Shows an empty-folder message made of two text lines, inflated from a layout resource into this
 * view. Each time the view becomes visible, both lines play an entrance animation together.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;

public class NoAppsLayout extends LinearLayout {

    private TextView textNoApps;
    private TextView bottomNoApps;

    public NoAppsLayout(Context context) {
        this(context, null);
    }

    public NoAppsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoAppsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View convertViewNoApps;
        // With this as the root, inflate attaches the resource's views to this layout, so both
        // text views are found among its children.
        convertViewNoApps = inflate(getContext(), R.layout.no_apps_folder_layout, this);
        bottomNoApps = (TextView) convertViewNoApps.findViewById(R.id.bottom_no_apps_folder);
        textNoApps = (TextView) convertViewNoApps.findViewById(R.id.text_no_apps_folder);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The animation replays every time the view becomes visible, and it is not played when the
        // view is hidden.
        if (visibility == View.VISIBLE) {
            showInitAnimation();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Each line starts 25 dp below its resting place and fully transparent. It slides back to
     * translation 0 over 500 ms and fades to full opacity over 333 ms, and both lines start at the
     * same moment. The translation and the fade use different interpolator curves, 35 and 30.
     */
    private void showInitAnimation() {
        // Translation of no apps folder text view.
        textNoApps.setTranslationY(Utils.dpToPx(25));
        textNoApps.setAlpha(0.0f);
        bottomNoApps.setTranslationY(Utils.dpToPx(25));
        bottomNoApps.setAlpha(0.0f);

        ObjectAnimator aniTransPaginationDown = ObjectAnimator.ofFloat(textNoApps,
                "translationY", 0);
        aniTransPaginationDown.setDuration(500);
        aniTransPaginationDown.setInterpolator(ViInterpolator.getInterploator(35));

        ObjectAnimator aniAlphaPaginationDown = ObjectAnimator.ofFloat(textNoApps, "alpha",
                1.0f);
        aniAlphaPaginationDown.setDuration(333);
        aniAlphaPaginationDown.setInterpolator(ViInterpolator.getInterploator(30));

        ObjectAnimator aniTransPaginationDownBottom = ObjectAnimator.ofFloat(bottomNoApps,
                "translationY", 0);
        aniTransPaginationDownBottom.setDuration(500);
        aniTransPaginationDownBottom.setInterpolator(ViInterpolator.getInterploator(35));

        ObjectAnimator aniAlphaPaginationDownBottom = ObjectAnimator.ofFloat(bottomNoApps,
                "alpha",
                1.0f);
        aniAlphaPaginationDownBottom.setDuration(333);
        aniAlphaPaginationDownBottom.setInterpolator(ViInterpolator.getInterploator(30));

        AnimatorSet aniSetPaginationDown = new AnimatorSet();
        aniSetPaginationDown.playTogether(aniAlphaPaginationDown, aniTransPaginationDown);

        AnimatorSet aniSetPaginationDownBottom = new AnimatorSet();
        aniSetPaginationDownBottom.playTogether(aniAlphaPaginationDownBottom,
                aniTransPaginationDownBottom);

        AnimatorSet aniSet = new AnimatorSet();
        aniSet.playTogether(aniSetPaginationDown, aniSetPaginationDownBottom);
        aniSet.start();
    }
}
