/*
 * Draws an endlessly animated loading spinner: one arc that grows and shrinks while the whole
 * canvas spins. Two ObjectAnimators drive the sweepAngle and rotateAngle properties through their
 * public setters, and each setter stores the value and schedules a redraw. onDraw rotates the
 * canvas around the view centre and strokes the arc inside bounds, which onMeasure sizes. The
 * animator set starts in init, is cancelled on detach and is restarted on reattach.
 */
package com.lansavo.dianboss.training.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import app.sytarex.DisplayUtils;

import com.mobile.auth.R;

public class LoadingView extends View {

    public ObjectAnimator rotateAnimator, sweepAnimator;
    public AnimatorSet animatorSet;

    public float sweepAngle; // 扫过的角度
    public float rotateAngle; // 旋转角度
    public RectF bounds;
    public Paint paint;

    /**
     * Stroke width in pixels. It also sets the inset of bounds on every side, so the stroke, which
     * is centred on the arc path, is not clipped.
     */
    public int strokeWidth = DisplayUtils.dpToPx(getContext(), 2f);

    public LoadingView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化画笔和动画
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);   //设置线帽为圆头
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.colorPrimary));

        // 矩形区域
        bounds = new RectF();

        // The animator finds setSweepAngle by this property name, so renaming that setter breaks
        // the animation. With CycleInterpolator(0.5) the fraction follows sin(pi*t), so the sweep
        // reaches 180 at 500 ms and falls back to 0 at 1000 ms.
        sweepAnimator = ObjectAnimator.ofFloat(this, "sweepAngle", 0f, 180f);
        //设置循环次数
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 半个周期的插值器：弧长先增大再缩回
        sweepAnimator.setInterpolator(new CycleInterpolator(0.5f));
        // Rotation runs linearly from 0 to 720 over the set's 1000 ms, which is two turns per
        // second. Because 720 and 0 look the same, each repeat restarts without a visible jump.
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotateAngle", 0f, 720f);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        //设置循环次数
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(sweepAnimator, rotateAnimator);
        //设置时长
        animatorSet.setDuration(1000);
        //启动动画
        animatorSet.start();
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float newRotateAngle) {
        rotateAngle = newRotateAngle;
        // postInvalidate only asks for a redraw, and it can be called from any thread.
        postInvalidate();
    }


    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweep) {
        sweepAngle = sweep;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //旋转画布
        canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
        canvas.drawArc(bounds, 0, sweepAngle, false, paint);//画弧，第一个参数是RectF：圆弧的外轮廓矩形区域，第二个参数是圆弧起始角度，第三个参数是圆弧扫过的角度，顺时针方向，第四个参数为true时连接圆心


        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds must be set after super.onMeasure because they read the measured size. For
        // example, a 48x48 view with a 4 px stroke gets bounds from 4,4 to 44,44.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //确定矩形大小，四周各留出一个strokeWidth
        bounds.set(strokeWidth, strokeWidth, getMeasuredWidth() - strokeWidth, getMeasuredHeight() - strokeWidth);
    }

    /**
     * The endless animation is cancelled when the view leaves the window and started again when it
     * comes back. It is already running on the first attach, having started in init.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        animatorSet.cancel();
        super.onDetachedFromWindow();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
