/*
 * Draws a circular progress ring: a filled background disc under a round-capped arc whose sweep is
 * progress over allPro, scaled by progressBarRadio and turned by startDegress. XML attributes set
 * the stroke width, maximum, ratio, start angle and initial progress. setProgress animates toward
 * a target by posting this view as a Runnable. run steps the shared progress field every 20 ms and
 * invalidates, and onDraw reads that field. onSizeChanged fills the arc rectangle and the shader
 * that onDraw uses.
 */
package com.qualanex.yuecaishiguang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qualanex.yuecaishiguang.R;

public class CircleProgress extends View implements Runnable {

    private int width;// 宽度
    private int height;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private RectF rect = new RectF();
    /**
     * Maximum progress; onDraw divides progress by this to get the sweep.
     */
    private float allPro = 0;
    private int strokeWidth;
    private float startDegress = 0;
    /**
     * Fraction of the full circle swept at maximum progress, e.g. 0.75 gives 270 degrees.
     */
    private float progressBarRadio = 1;

    /**
     * Last value run() reached; setProgress starts the next animation from here.
     */
    private float beforeProgress;// 前一个的进度

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgress,
                defStyleAttr, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircleProgress_strokeWidth, 0);
        allPro = typedArray.getFloat(R.styleable.CircleProgress_allPro, 0);
        progressBarRadio = typedArray.getFloat(R.styleable.CircleProgress_progressBarRadio, 1);
        // progress defaults to -1 when unset and is clamped to 0 at draw time.
        progress = typedArray.getFloat(R.styleable.CircleProgress_progress, -1);
        // The int cast drops any fractional part, so the start angle is a whole number of degrees.
        startDegress = (int) typedArray.getFloat(R.styleable.CircleProgress_startDegress, 0);
        typedArray.recycle();
        // Clamps the XML progress to the maximum; an unset progress of -1 stays below it unless
        // allPro is negative.
        if (progress >= allPro) {
            progress = allPro;
        }
        init();
    }

    /**
     * 最大的progress
     *
     * @param allPro
     */
    public void setAllPro(float allPro) {
        this.allPro = allPro;
    }

    /**
     * 初始化画笔
     */
    private void init() {
        backgroundPaint = new Paint();// 绘制背景的画笔
        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);// 变成圆角
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Current displayed value; run() advances it and onDraw reads it.
     */
    private float progress;// 当前进度
    /**
     * Value the running animation climbs toward.
     */
    private float targetProgress;// 最终进度

    /**
     * 以动画方式设置进度
     *
     * @param progress
     */
    public void setProgress(float progress) {
        // Targets above the maximum are held at the maximum, so the arc never sweeps past a full
        // ratio.
        if (progress >= allPro) {
            progress = allPro;
        }
        // The animation restarts from the last value run() reached, not from the current field, so
        // each call animates up from the previous target; a lower target animates up from 0.
        if (beforeProgress > progress) {
            beforeProgress = 0;
        }
        this.progress = beforeProgress;
        targetProgress = progress;
        // Cancels any pending tick so only one animation chain steps progress; the new chain
        // starts after 300 ms.
        removeCallbacks(this);
        postDelayed(this, 300);
        // Redraws right away at the restart value before the delayed ticks begin.
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void run() {
        // Ticks every 20 ms until progress reaches the target. Targets up to 100 step by 1, e.g.
        // 50 takes 50 ticks, about 1 s. Larger targets step by target/100, about 100 ticks: for
        // 500, the step is 5, and once 5 or less remains it steps by 1. No step passes the target.
        if (progress < targetProgress) {
            if (targetProgress > 0 && targetProgress <= 100) {
                progress++;
            } else if (targetProgress > 100) {
                float add = targetProgress / 100;
                float left = targetProgress - progress;
                if (left <= add) {
                    progress++;
                } else {
                    progress += add;
                }
            }
            // Keeps a step from overshooting, e.g. progress 99.5 plus 1 with target 100 becomes
            // 100.
            progress = Math.min(progress, targetProgress);
            beforeProgress = progress;
            // Schedules the next tick; once progress reaches the target, no tick is posted and the
            // chain stops.
            postDelayed(this, 20);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw, which takes the circle centre and radius from width.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initRectF();
        // The gradient is centred at half the width on both axes, and its two stops are the same
        // colour, so the arc draws in one colour.
        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredWidth() / 2,
                new int[]{getResources().getColor(R.color.mainColor), getResources().getColor(R.color.mainColor)},
                null);
        progressPaint.setShader(sweepGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Turns the unset default of -1 into 0 so no negative sweep is computed.
        if (progress < 0) {
            progress = 0;
        }
        canvas.save();
        // Centred at half the width on both axes and inset by the stroke width, so it fits a
        // square view.
        canvas.drawCircle(width / 2, width / 2, width / 2 - strokeWidth, backgroundPaint);// 绘制圆的背景
        // 进行旋转
        canvas.rotate(startDegress, width / 2, width / 2);
        // e.g. progress 30, allPro 100, ratio 1 gives 360 * 30 / 100 = 108 degrees.
        float angle = (360 * progressBarRadio * progress) / allPro;
        // Skips the arc when there is nothing to show.
        if (angle > 0) {
            canvas.drawArc(rect, 0, angle, false, progressPaint);// 绘制进度
        }
        canvas.restore();
    }

    /**
     * 计算进度弧所在的矩形
     */
    private void initRectF() {
        // Insets the arc rectangle by padding plus stroke width so the stroke stays inside the
        // view.
        rect.left = getPaddingLeft() + strokeWidth;
        rect.right = getMeasuredWidth() - getPaddingRight() - strokeWidth;
        rect.top = getPaddingTop() + strokeWidth;
        rect.bottom = getHeight() - getPaddingBottom() - strokeWidth;
    }
}
