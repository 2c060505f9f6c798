/*
 * Loads an SVG's path data once, then hands out copies fitted to any viewport size. load parses
 * the raw resource into source paths and a view box, taken from the viewBox attribute or else from
 * the paths' combined bounds. getPathsForViewport maps those sources into a given width and
 * height, and every result shares the one paint given at construction.
 */
package com.alleno.path_animation;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the paths of an SVG raw resource (the d attribute of each path element) and scales them
 * to a viewport, keeping the aspect ratio of the SVG's viewBox and centring them.
 */
public class SvgHelper {

    private static final String TAG = "SvgHelper";

    private final Paint mSourcePaint;
    private final List<Path> mSourcePaths = new ArrayList<>();
    private final RectF mViewBox = new RectF();

    public SvgHelper(Paint sourcePaint) {
        mSourcePaint = sourcePaint;
    }

    public void load(Context context, int svgResource) {
        // Clearing first keeps a second load from mixing with the paths and box of the first.
        mSourcePaths.clear();
        mViewBox.setEmpty();
        try (InputStream in = context.getResources().openRawResource(svgResource)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName())) {
                    String viewBox = parser.getAttributeValue(null, "viewBox");
                    if (viewBox != null) {
                        // Splits on spaces or commas, so "0,0 24 24" gives left 0, top 0, right
                        // 24, bottom 24; trimming first avoids an empty leading token.
                        String[] box = viewBox.trim().split("[\\s,]+");
                        float left = Float.parseFloat(box[0]);
                        float top = Float.parseFloat(box[1]);
                        mViewBox.set(left, top, left + Float.parseFloat(box[2]), top + Float.parseFloat(box[3]));
                    }
                } else if ("path".equals(parser.getName()) && parser.getAttributeValue(null, "d") != null) {
                    mSourcePaths.add(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d")));
                }
            }
        } catch (Exception e) {
            // Any parse failure, including a viewBox with fewer than four numbers, ends reading
            // here, and the paths read before it are kept.
            Log.e(TAG, "load : " + e.getMessage());
        }
        // When the viewBox is absent or has no width or height, the box falls back to the union of
        // the paths' bounds; bounds with no area add nothing.
        if (mViewBox.isEmpty()) {
            for (Path path : mSourcePaths) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                mViewBox.union(bounds);
            }
        }
    }

    public List<SvgPath> getPathsForViewport(int width, int height) {
        List<SvgPath> paths = new ArrayList<>();
        // With no box there is nothing to scale against, and a zero width would divide by zero.
        if (mViewBox.isEmpty()) {
            return paths;
        }
        // The smaller ratio makes the whole box fit. For example, a 24x24 box in a 200x100
        // viewport gives a scale of 100/24, which is a 100x100 drawing centred with 50 spare on
        // each side.
        float scale = Math.min(width / mViewBox.width(), height / mViewBox.height());
        Matrix matrix = new Matrix();
        matrix.setTranslate(-mViewBox.left, -mViewBox.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - scale * mViewBox.width()) / 2, (height - scale * mViewBox.height()) / 2);
        for (Path source : mSourcePaths) {
            Path path = new Path();
            source.transform(matrix, path);
            paths.add(new SvgPath(path, mSourcePaint));
        }
        return paths;
    }

    /** One path of the SVG, scaled to the viewport, with the paint it is drawn with. */
    public static class SvgPath {
        public final Path path;
        public final Paint paint;

        SvgPath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
