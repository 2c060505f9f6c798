package android.view;

/**
 * Stand-in for the device vendor framework's blur description (a frosted-glass background of a
 * view: blur radius and corner radius), built with its Builder and handed to a view. AOSP has no
 * such class. Called members only; it keeps what was set so callers could read it back.
 */
public class SemBlurInfo {
    private final int mode;
    private final int radius;
    private final float backgroundCornerRadius;
    private final int backgroundColor;

    private SemBlurInfo(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.mode = builder.mode;
        this.radius = builder.radius;
        this.backgroundCornerRadius = builder.backgroundCornerRadius;
    }

    public int getMode() {
        return mode;
    }

    public int getRadius() {
        return radius;
    }

    public float getBackgroundCornerRadius() {
        return backgroundCornerRadius;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        private final int mode;
        private int radius;
        private float backgroundCornerRadius;
        private int backgroundColor;

        public Builder(int mode) {
            this.mode = mode;
        }

        public int getRadius() {
            return radius;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public float getBackgroundCornerRadius() {
            return backgroundCornerRadius;
        }

        public Builder setBackgroundCornerRadius(float backgroundCornerRadius) {
            this.backgroundCornerRadius = backgroundCornerRadius;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public SemBlurInfo build() {
            return new SemBlurInfo(this);
        }
    }
}
