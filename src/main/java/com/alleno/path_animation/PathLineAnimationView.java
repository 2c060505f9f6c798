/*
 * Animates the paths of an SVG resource as strokes that grow or shrink along each path. setSVG
 * loads the paths. Once the view has a nonzero size, initData scales them to the area inside the
 * padding, measures each one, and keeps one PathLineAnimatorModel per path in dataArray. start and
 * reverse both go through runAnimation, which waits until that data exists. It then builds a new
 * AnimatorSet with one ValueAnimator per path, taking timing from the PathAnimatorListener for
 * that direction and line style from the PathListener. Each animator writes a percent into its
 * model and invalidates, and onDraw turns each percent into a dashed stroke.
 */
package com.alleno.path_animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own attach state so that detaching from the window cancels the running animation.
 */
public class PathLineAnimationView extends ImageView implements View.OnAttachStateChangeListener {

    /**
     * 绘制的路径
     */
    private List<SvgHelper.SvgPath> mPaths;
    /**
     * Same indexes as mPaths; each model holds the path, its measured length, the current percent,
     * timing and line style.
     */
    private List<PathLineAnimatorModel> dataArray;
    /**
     * Children of the current set: index 0 is a bare 0-to-1 animator with no update listener, then
     * one animator per model.
     */
    private List<Animator> mAnimators;
    private List<Animator.AnimatorListener> mAnimatorListeners,mReverseAnimatorListeners;
    private SvgHelper mSvg;
    /**
     * Rebuilt by resetAnimator on every run and null before the first run, so the public controls
     * check it for null.
     */
    private AnimatorSet set;

    /**
     * Taken from getWidth and getHeight only while width is still zero; later size changes don't
     * replace them.
     */
    int width, height;
    int paddingLeft,paddingTop,paddingRight,paddingBottom;

    /**
     * onDraw draws nothing and runAnimation defers while this is false.
     */
    boolean haveLoaded = false;
    /**
     * Set when start or reverse comes before loading; initData then runs the pending animation.
     */
    boolean needStart = false;
    boolean isReverse = false;
    /**
     * Cleared by onAnimationStart and set by onAnimationEnd; runAnimation cancels the old set only
     * while it is false.
     */
    boolean isFinished = true;
    /**
     * Start delay for the whole set in milliseconds, applied before each path's own delay.
     */
    long startDelay = 0;


    Context context;
    public boolean needDebug = false;
    /**
     * Handed to SvgHelper by setSVG; onDraw never strokes with it.
     */
    Paint pathPaint = new Paint();

    Animator.AnimatorListener selfListener;
    PathAnimatorListener animatorListener,reverseAnimatorListener;
    PathListener listener;

    /**
     * Strokes partly drawn paths; renderDash leaves its last DashPathEffect on it.
     */
    Paint paint;
    /**
     * Strokes whole paths after a finished single run; it never gets a path effect, so those
     * strokes stay solid.
     */
    Paint simplePaint;

    /**
     * Scratch interval arrays, each filled right before the renderDash call that reads it.
     */
    float[] pattern2;
    float[] pattern4;

    boolean isSingleAnimation = true;
    /**
     * Set by onAnimationEnd and cleared at the start of each runAnimation.
     */
    boolean isFinishedSingleAnimation = false;

    public PathLineAnimationView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PathLineAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PathLineAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // addOnAttachStateChangeListener exists only from API 12, so older devices never
            // cancel on detach.
            addOnAttachStateChangeListener(this);
        }

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        isReverse = false;

        mReverseAnimatorListeners = new ArrayList<>();
        mAnimatorListeners = new ArrayList<>();
        mPaths = new ArrayList<>();
        dataArray = new ArrayList<>();
        mAnimators = new ArrayList<>();

        pattern2 = new float[2];
        pattern4 = new float[4];

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);

        simplePaint = new Paint();
        simplePaint.setAntiAlias(true);
        simplePaint.setStrokeCap(Paint.Cap.ROUND);
        simplePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * onDraw overwrites this paint's color, width and cap from each model before every stroke, so
     * only its other settings stick.
     */
    public Paint getPaint(){
        return paint;
    }

    public void resetListener(){
        // set must already exist; runAnimation calls this only after resetAnimator has built the
        // new set.
        set.removeAllListeners();
        // Copied once, so a later start or reverse can't redirect this run's callbacks.
        final boolean runReverse = isReverse;
        selfListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                if(needDebug){
                    Log.d("log", "onAnimationStart");
                }
                isFinished = false;
                // The list is chosen by the direction this run began with.
                if(runReverse){
                    for (int i=0;i<  mReverseAnimatorListeners.size();i++) {
                        mReverseAnimatorListeners.get(i).onAnimationStart(animation);
                    }
                }else{
                    for (int i=0;i<  mAnimatorListeners.size();i++) {
                        mAnimatorListeners.get(i).onAnimationStart(animation);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(needDebug){
                    Log.d("log", "onAnimationEnd");
                }
                isFinished = true;
                // With isSingleAnimation on, this switches onDraw to the whole-path branch.
                isFinishedSingleAnimation  = true;
                if(runReverse){


                    for (int i=0;i<  mReverseAnimatorListeners.size();i++) {
                        mReverseAnimatorListeners.get(i).onAnimationEnd(animation);
                    }
                }else{

                    for (int i=0;i<  mAnimatorListeners.size();i++) {
                        mAnimatorListeners.get(i).onAnimationEnd(animation);
                    }
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(needDebug){
                    Log.d("log", "onAnimationCancel");
                }

                if(runReverse){


                    for (int i=0;i<  mReverseAnimatorListeners.size();i++) {
                        mReverseAnimatorListeners.get(i).onAnimationCancel(animation);
                    }
                }else{

                    for (int i=0;i<  mAnimatorListeners.size();i++) {
                        mAnimatorListeners.get(i).onAnimationCancel(animation);
                    }
                }

            }
        };
        set.addListener(selfListener);
    }

    /**
     * 注册监听
     * @param listener  监听
     */
    public void addAnimatorListener(Animator.AnimatorListener listener){
        // ArrayList allows duplicates, so a listener added twice is notified twice, and one remove
        // call drops only one copy.
        mAnimatorListeners.add(listener);
    }

    /**
     * 解除监听
     * @param listener  监听
     */
    public void removeAnimatorListener(Animator.AnimatorListener listener){
        mAnimatorListeners.remove(listener);
    }


    /**
     * Notified only during runs begun by reverse.
     */
    public void addReverseAnimatorListener(Animator.AnimatorListener listener){
        mReverseAnimatorListeners.add(listener);
    }

    public void removeReverseAnimatorListener(Animator.AnimatorListener listener){
        mReverseAnimatorListeners.remove(listener);
    }

    /**
     * resetAnimator queries this once per path index on each forward run; when it is null, each
     * path gets 1000 ms and no delay.
     */
    public void setOnPathAnimatorListener(PathAnimatorListener animatorListener){
        this.animatorListener = animatorListener;
    }

    public void setOnReversePathAnimatorListener(PathAnimatorListener reverseAnimatorListener){
        this.reverseAnimatorListener = reverseAnimatorListener;
    }

    /**
     * Queried per path index on every run; when it is null, models keep the style they already
     * had.
     */
    public void setOnPathListener(PathListener listener){
        this.listener = listener;
    }

    /**
     * 通过svg资源获取path路径及画笔
     *
     * @param rawID 资源
     */
    public void setSVG(int rawID) {
        if(needDebug){
            Log.d("log", "setSVG");
        }
        // Clearing haveLoaded lets initData rebuild; without a size yet, initData returns early
        // and onSizeChanged finishes the load.
        this.haveLoaded = false;
        mPaths.clear();
        haveSVG = true;

        mSvg = new SvgHelper(pathPaint);
        mSvg.load(context, rawID);
        initData();
    }



    public void start() {
        if(needDebug){
            Log.d("log", "start-"+ this.haveLoaded);
        }
        // A forward run goes from percent 0 to 1; before loading it is only marked pending through
        // needStart.
        this.isReverse = false;
        this.startDelay = 0;
        runAnimation();
    }
    public void start(long startDelay) {
        if(needDebug){
            Log.d("log", "start delay-"+ this.haveLoaded);
        }
        this.isReverse = false;
        this.startDelay = startDelay;
        runAnimation();
    }
    /*手动结束*/
    public void end(){
        if(set != null){
            try{
                // end jumps the animators to their final values and fires onAnimationEnd, so a
                // forward single run then shows whole paths; any Exception is swallowed.
                set.end();
            }catch (Exception e){

            }
        }

    }
    public void pause(){
        if(set != null){
            if(needDebug){
                Log.d("log", "pause-"+ set.isRunning());
            }
            try{
                // AnimatorSet.pause and resume are API 19 methods; any Exception they throw is
                // ignored here.
                set.pause();
            }catch (Exception e){

            }
        }

    }

    public void resume(){
        if(set != null){
            if(needDebug){
                Log.d("log", "resume-"+ set.isPaused());
            }
            try{
                set.resume();
            }catch (Exception e){

            }
        }
    }


    public void reverse() {
        // A reverse run takes percent from 1 down to 0; in single mode nothing is drawn once it
        // has ended.
        this.isReverse = true;
        this.startDelay = 0;
        runAnimation();
    }

    public void reverse(long startDelay) {
        this.isReverse = true;
        this.startDelay = startDelay;
        runAnimation();
    }

    private  void runAnimation(){
        if(!haveLoaded){
            needStart = true;
            return;
        }
        // isReverse already holds the new direction here, but the cancel and end callbacks of the
        // previous run use the direction its listener captured. Cancelling an AnimatorSet also
        // fires onAnimationEnd, which is what sets isFinished back to true.
        try{
            if(!isFinished){
                set.cancel();
            }
        }catch (Exception e){

        }

        // Order matters: percents reset before the new animators exist, and resetListener comes
        // after resetAnimator because it works on the set that resetAnimator just created.
        isFinishedSingleAnimation = false;
        resetProgress();
        resetAnimator();
        invalidateLineListenerValue();
        resetListener();
        set.setStartDelay(startDelay);
        set.start();
    }
    public void cancel(){
        if(set != null){
            if(needDebug){
                Log.d("log", "cancel = "+  this.isFinished);
            }
            try{
                // Cancelling a running set also fires onAnimationEnd, so in forward single mode
                // the redraw shows whole paths.
                set.cancel();
            }catch (Exception e){

            }
        }

        invalidate();
    }


    public void resetProgress(){

        for (int i = 0; i < dataArray.size(); i++) {

            PathLineAnimatorModel model = dataArray.get(i);
            // Forward runs start at 0, which onDraw skips, and reverse runs start at the full
            // length.
            if(!isReverse){
                model.percent = 0.0f;
            }else{
                model.percent = 1.0f;
            }

        }
        invalidate();
    }

    public void initData() {
        // Covers a setSVG call made before onSizeChanged has run.
        if(width ==0){
            width = getWidth();
            height = getHeight();
        }
        if(width ==0 ||height ==0){
            return;
        }
        if(!haveSVG){
            return;
        }
        if(haveLoaded){
            return;
        }
        try {
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();


            mPaths.clear();
            // The viewport is the content area: a 400x300 view with 20 padding on every side asks
            // for 360x260, and onDraw shifts the canvas by the left and top padding to match.
            mPaths.addAll(mSvg.getPathsForViewport(width-paddingLeft-paddingRight, height-paddingBottom-paddingTop));

            dataArray.clear();
            PathMeasure pathMeasure = new PathMeasure();
            for (int i = 0; i < mPaths.size(); i++) {
                PathLineAnimatorModel aModel = new PathLineAnimatorModel();
                aModel.position = i;

                SvgHelper.SvgPath svgPath = mPaths.get(i);
                Path path = svgPath.path;
                // forceClosed false measures each path as drawn, without adding a closing segment.
                pathMeasure.setPath(path,false);

                float length = pathMeasure.getLength();
                aModel.path = path;
                aModel.length = length;
                aModel.isInitialized = true;
                dataArray.add(aModel);
            }
            haveLoaded = true;
            // Runs a start or reverse that came before loading, with its stored direction and
            // delay.
            if(needStart){
                needStart = false;
                runAnimation();
            }
        }catch (Exception e){
            // A failure before haveLoaded is set leaves it false, so onDraw keeps drawing nothing.
            Log.d("log", "e = "+ e.toString());
        }

    }

    private void resetAnimator(){
        mAnimators.clear();
        // This index-0 animator only plays alongside the others with default settings and updates
        // no model.
        ValueAnimator aValueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        mAnimators.add(aValueAnimator);

        for (int i = 0; i < dataArray.size(); i++) {


            PathLineAnimatorModel aModel = dataArray.get(i);
            aModel.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            aModel.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    float value = (float) valueAnimator.getAnimatedValue();
                    // isReverse is read on every frame, so it reflects the latest start or reverse
                    // call.
                    if(isReverse){
                        aModel.percent = 1-value;
                    }else{
                        aModel.percent = value;
                    }



                   invalidate();
                }
            });

            if (isReverse) {
                if (reverseAnimatorListener != null) {

                    aModel.interpolator = reverseAnimatorListener.getInterpolator(i);
                    aModel.duration = reverseAnimatorListener.getDuration(i);
                    aModel.delay = reverseAnimatorListener.getDelay(i);
                    aModel.direction = reverseAnimatorListener.getDirection(i);
                    aModel.startPoint = reverseAnimatorListener.getStartPoint(i);
                    aModel.repeatMode = reverseAnimatorListener.getRepeatMode(i);
                    aModel.repeatCount = reverseAnimatorListener.getRepeatCount(i);

                } else {
                    // Models are reused across runs, so without a listener only duration and delay
                    // are reset; interpolator, direction, startPoint and repeat values stay.
                    aModel.duration = 1000;
                    aModel.delay = 0;
                }
            } else {
                if (animatorListener != null) {
                    aModel.interpolator = animatorListener.getInterpolator(i);
                    aModel.duration = animatorListener.getDuration(i);
                    aModel.delay = animatorListener.getDelay(i);
                    aModel.direction = animatorListener.getDirection(i);
                    aModel.startPoint = animatorListener.getStartPoint(i);
                    aModel.repeatMode = animatorListener.getRepeatMode(i);
                    aModel.repeatCount = animatorListener.getRepeatCount(i);
                } else {
                    aModel.duration = 1000;
                    aModel.delay = 0;
                }
            }
            aModel.animator.setDuration(aModel.duration);
            aModel.animator.setStartDelay(aModel.delay);

            if(aModel.interpolator != null){
                aModel.animator.setInterpolator(aModel.interpolator);
            }

            // A repeatMode of 0 leaves the animator's own repeat settings; ValueAnimator's RESTART
            // and REVERSE constants are 1 and 2.
            if(aModel.repeatMode != 0){
                aModel.animator.setRepeatMode(aModel.repeatMode);
                aModel.animator.setRepeatCount(aModel.repeatCount);
            }
            mAnimators.add(aModel.animator);
        }

        set = new AnimatorSet();
        // playTogether starts every child at once; each path's own delay then staggers it.
        set.playTogether(mAnimators);
        // selfListener here still belongs to the previous run, or is null on the first;
        // resetListener replaces it right after.
        set.addListener(selfListener);
    }

    public void invalidateLineListenerValue() {

        for (int i = 0; i < dataArray.size(); i++) {
            PathLineAnimatorModel aModel = dataArray.get(i);
            if(listener != null){
                aModel.lineWidth = listener.getLineWidth(i);
                aModel.lineColor = listener.getLineColor(i);
                aModel.lineCap = listener.getLineCapStyle(i);
            }
        }
    }

    /**
     * Turning this off keeps the dashed percent drawing even after a run has ended.
     */
    public void setSingleAnimation(boolean flag){
        this.isSingleAnimation = flag;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Models exist only after initData.
        if (!haveLoaded) {
            return;
        }

        int restoreCount = canvas.save();
        // Paths were scaled to the content area, so drawing starts at the padding corner.
        canvas.translate(paddingLeft,paddingTop);

        for (int i = 0; i < dataArray.size(); i++) {
            PathLineAnimatorModel aModel = dataArray.get(i);

            // After a single run ends, forward runs draw every path whole and reverse runs draw
            // nothing.
            if(isSingleAnimation && this.isFinishedSingleAnimation){

                if(!isReverse){
                    simplePaint.setColor(aModel.lineColor);
                    simplePaint.setStrokeWidth(aModel.lineWidth);
                    simplePaint.setStrokeCap(aModel.lineCap);
                    canvas.drawPath(aModel.path,simplePaint);
                }
            }else{
                // percent 0 draws nothing, so a forward run begins blank.
                if(aModel.percent != 0 && aModel.path != null){
                    float length = aModel.length;
                    paint.setColor(aModel.lineColor);
                    paint.setStrokeWidth(aModel.lineWidth);
                    paint.setStrokeCap(aModel.lineCap);

                    if(aModel.direction == 1){
                        // Draws forward from startPoint, wrapping to the path start. For length
                        // 100, startPoint 30 and percent 0.9, current is 90: pattern4 covers 30 to
                        // 100, nowStartPoint is 20, and pattern2 draws 0 to 20, giving 90 units in
                        // all.
                        float current = aModel.percent*length;
                        float nowStartPoint = aModel.startPoint+current-length;

                        pattern4[0] = 0;
                        pattern4[1] = aModel.startPoint;
                        pattern4[2] = current;
                        pattern4[3] = length;
                        renderDash(canvas, aModel.path, pattern4, 0);
                        if(nowStartPoint>0){
                            pattern2[0] = nowStartPoint;
                            pattern2[1] = length;
                            renderDash(canvas, aModel.path, pattern2, 0);
                        }
                    }else{
                        float current = aModel.percent*length;
                        // Draws backward from startPoint. Phase length lands inside the off
                        // interval and leaves startPoint-current of it, so length 100, startPoint
                        // 30 and current 20 give a stroke from 10 to 30.
                        if(aModel.startPoint>0){
                            pattern4[0] = 0;
                            pattern4[1] = aModel.startPoint+length-current;
                            pattern4[2] = current;
                            pattern4[3] = length;
                            renderDash(canvas, aModel.path, pattern4, length);
                        }

                        // Once current passes startPoint the stroke wraps to the path end. The
                        // period is 4*length+startPoint and the phase shifts each point by current
                        // plus length, so drawing starts at length+startPoint-current. For length
                        // 100, startPoint 30 and current 50, this adds 80 to 100 to the 0 to 30
                        // above; with startPoint 0 only this part draws.
                        if(current>=aModel.startPoint){
                            pattern4[0] = length+aModel.startPoint;
                            pattern4[1] = length;
                            pattern4[2] = length;
                            pattern4[3] = length;
                            renderDash(canvas, aModel.path, pattern4, current+(length*5)+aModel.startPoint);
                        }
                    }
                }
            }


        }
        canvas.restoreToCount(restoreCount);
    }

    private void renderDash(Canvas canvas, Path path, float[] pattern, float phase) {
        // Intervals alternate drawn and skipped lengths along the path; phase sets how far into
        // the pattern the path begins.
        DashPathEffect effect = new DashPathEffect(pattern, phase);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only logs; no animation state is saved or restored.
        if(needDebug){
            Log.d("log", "onSaveInstanceState - view");
        }

        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(needDebug){
            Log.d("log", "onRestoreInstanceState - view");
        }
        super.onRestoreInstanceState(state);
    }
    boolean haveSize = false;
    /**
     * Set by setSVG; until then initData returns early.
     */
    boolean haveSVG = false;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(needDebug){
            Log.d("log", "onSizeChanged - view");
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored; the first nonzero size lets initData finish a load that setSVG
        // couldn't.
        if(w ==0 ||h ==0){
            return;
        }
        haveSize = true;
        initData();
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if(needDebug){
            Log.d("log", "onViewAttachedToWindow - view");
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if(needDebug){
            Log.d("log", "onViewDetachedFromWindow - view");
        }
        // Detaching stops the running set through the same path as a manual cancel.
        cancel();
    }




}
