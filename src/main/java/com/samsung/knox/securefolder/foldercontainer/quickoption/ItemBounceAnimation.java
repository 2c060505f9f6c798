package com.samsung.knox.securefolder.foldercontainer.quickoption;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The bounce of the icon a quick option popup belongs to: the icon scales up and back, again and
 * again, until stopped. The small bounce (landscape) scales less.
 */
public class ItemBounceAnimation {
    private static final long BOUNCE_DURATION_MILLIS = 500;

    private final View mView;
    private final float mScale;

    public ItemBounceAnimation(View view, boolean small) {
        mView = view;
        mScale = small ? 1.03f : 1.06f;
    }

    public void animate() {
        ScaleAnimation bounce = new ScaleAnimation(1f, mScale, 1f, mScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(BOUNCE_DURATION_MILLIS);
        bounce.setRepeatMode(Animation.REVERSE);
        bounce.setRepeatCount(Animation.INFINITE);
        mView.startAnimation(bounce);
    }

    public void stop() {
        mView.clearAnimation();
    }
}
