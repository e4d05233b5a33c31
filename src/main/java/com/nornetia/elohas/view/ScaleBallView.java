/*
 * Animates two coloured balls around the view's centre: each shrinks and grows while drifting
 * between half and one full distance from the centre, one on the left and one on the right, in
 * opposite phase. The constructor reads sizes, colours and duration, then builds one AnimatorSet
 * that writes radius and horizontal position into the two Ball objects. onDraw paints them at the
 * vertical centre with the larger ball on top. The set restarts itself from an end listener, and
 * attach, detach and visibility changes start or stop it, with the stopping flag keeping a
 * deliberate stop from restarting.
 */
package com.nornetia.elohas.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nornetia.elohas.R;

public class ScaleBallView extends View {
    /**
     * Fallbacks for the styled attributes; getDimension returns them as given, so they count as
     * raw pixels.
     */
    private static final int DEFAULT_MAX_RADIUS = 18;
    private static final int DEFAULT_MIN_RADIUS = 0;
    private static final int DEFAULT_DISTANCE = 22;

    private static final int DEFAULT_ONE_BALL_COLOR = Color.parseColor("#99D487");

    private static final int DEFAULT_TWO_BALL_COLOR = Color.parseColor("#FFAD37");
    private static final int DEFAULT_DURATION = 1000;
    private float maxRadius;
    private float minRadius;
    private int distance;
    private int oneBallColor;
    private int twoBallColor;
    /**
     * Time base in milliseconds; each phase splits it into 2/5 and 3/5 parts.
     */
    private long duration;
    private Ball oneBall, twoBall;
    private Paint paint;
    private float centerX, centerY;

    private AnimatorSet animatorSet;
    /**
     * True only inside stopAnimation, so the end callback fired by end() does not start the set
     * again.
     */
    private boolean stopping;

    public ScaleBallView(Context context) {
        this(context, null);
    }

    public ScaleBallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attributes are read by their index in R.styleable.ScaleBallView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScaleBallView, defStyleAttr, 0);

        minRadius = typedArray.getDimension(R.styleable.ScaleBallView_minRadius, DEFAULT_MIN_RADIUS);
        maxRadius = typedArray.getDimension(R.styleable.ScaleBallView_maxRadius, DEFAULT_MAX_RADIUS);
        // Truncated to whole pixels.
        distance = (int) typedArray.getDimension(R.styleable.ScaleBallView_distance, DEFAULT_DISTANCE);
        oneBallColor = typedArray.getColor(R.styleable.ScaleBallView_oneBallColor, DEFAULT_ONE_BALL_COLOR);
        twoBallColor = typedArray.getColor(R.styleable.ScaleBallView_twoBallColor, DEFAULT_TWO_BALL_COLOR);
        duration = typedArray.getInteger(R.styleable.ScaleBallView_duration, DEFAULT_DURATION);
        typedArray.recycle();

        init(context);
    }

    private void init(Context context) {
        oneBall = new Ball();
        twoBall = new Ball();

        oneBall.setColor(oneBallColor);
        twoBall.setColor(twoBallColor);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        buildAnimators();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division happens before the float store: a width of 101 gives centre 50.
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth and getHeight hold the size from the last layout, so on the first measure they
        // are 0; onSizeChanged then supplies the real centre.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller ball is drawn first so the larger one overlaps it where they meet; both
        // share centerY and only their x moves.
        if (oneBall.getRadius() > twoBall.getRadius()) {
            paint.setColor(twoBall.getColor());
            canvas.drawCircle(twoBall.getCenterX(), centerY, twoBall.getRadius(), paint);
            paint.setColor(oneBall.getColor());
            canvas.drawCircle(oneBall.getCenterX(), centerY, oneBall.getRadius(), paint);
        } else {
            paint.setColor(oneBall.getColor());
            canvas.drawCircle(oneBall.getCenterX(), centerY, oneBall.getRadius(), paint);
            paint.setColor(twoBall.getColor());
            canvas.drawCircle(twoBall.getCenterX(), centerY, twoBall.getRadius(), paint);
        }
    }

    /**
     * Phase one pairs the left ball shrinking from max to min radius while moving from -1 to -0.5
     * distances with the right ball growing while moving from 0.5 to 1; phase two reverses both.
     * Each phase lasts as long as its longest member, 3/5 of duration, so with 1000 ms a cycle
     * takes 1200 ms.
     */
    private void buildAnimators() {
        // one ball animator
        ObjectAnimator oneBallRadiusIn = ObjectAnimator.ofFloat(oneBall, "radius", maxRadius, minRadius);
        // Integer division on a long: 1000 gives 400 and 600 ms, and 1001 gives the same.
        oneBallRadiusIn.setDuration(duration / 5 * 2);
        ObjectAnimator oneBallRadiusOut = ObjectAnimator.ofFloat(oneBall, "radius", minRadius, maxRadius);
        oneBallRadiusOut.setDuration(duration / 5 * 3);

        ValueAnimator oneBallMoveIn = ValueAnimator.ofFloat(-0.5f, -1.0f);
        oneBallMoveIn.setDuration(duration / 5 * 2);
        // This listener and the one on twoBallMoveIn only move the ball; redraws come from
        // oneBallMoveOut in phase one and twoBallMoveOut in phase two, each of which runs for its
        // whole phase.
        oneBallMoveIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // With distance 22 and centre 50, the left ball moves between 28 and 39.
                float newCenterX = (value) * distance + centerX;
                oneBall.setCenterX(newCenterX);
            }
        });

        ValueAnimator oneBallMoveOut = ValueAnimator.ofFloat(-1.0f, -0.5f);
        oneBallMoveOut.setDuration(duration / 5 * 3);
        oneBallMoveOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float newCenterX = (value) * distance + centerX;
                oneBall.setCenterX(newCenterX);
                invalidate();
            }
        });

        // two ball animator
        ObjectAnimator twoBallRadiusOut = ObjectAnimator.ofFloat(twoBall, "radius", minRadius, maxRadius);
        twoBallRadiusOut.setDuration(duration / 5 * 3);
        ObjectAnimator twoBallRadiusIn = ObjectAnimator.ofFloat(twoBall, "radius", maxRadius, minRadius);
        twoBallRadiusIn.setDuration(duration / 5 * 2);

        ValueAnimator twoBallMoveOut = ValueAnimator.ofFloat(1.0f, 0.5f);
        twoBallMoveOut.setDuration(duration / 5 * 3);
        twoBallMoveOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float newCenterX = (value) * distance + centerX;
                twoBall.setCenterX(newCenterX);
                invalidate();
            }
        });

        ValueAnimator twoBallMoveIn = ValueAnimator.ofFloat(0.5f, 1.0f);
        twoBallMoveIn.setDuration(duration / 5 * 2);
        twoBallMoveIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float newCenterX = (value) * distance + centerX;
                twoBall.setCenterX(newCenterX);
            }
        });

        animatorSet = new AnimatorSet();

        AnimatorSet oneBallAnimatorFirst = new AnimatorSet();
        oneBallAnimatorFirst.playTogether(oneBallRadiusIn, oneBallMoveOut);

        AnimatorSet oneBallAnimatorSecond = new AnimatorSet();
        oneBallAnimatorSecond.playTogether(oneBallRadiusOut, oneBallMoveIn);

        AnimatorSet twoBallAnimatorFirst = new AnimatorSet();
        twoBallAnimatorFirst.playTogether(twoBallRadiusOut, twoBallMoveIn);

        AnimatorSet twoBallAnimatorSecond = new AnimatorSet();
        twoBallAnimatorSecond.playTogether(twoBallRadiusIn, twoBallMoveOut);

        animatorSet.play(oneBallAnimatorFirst).before(oneBallAnimatorSecond);
        animatorSet.play(twoBallAnimatorFirst).before(twoBallAnimatorSecond);

        // This animator ends at the end of the cycle, as late as any other, so its end restarts
        // the whole set unless stopAnimation is running.
        oneBallRadiusOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!stopping) {
                    animatorSet.start();
                }
            }
        });

    }

    @Override
    public void setVisibility(int visibility) {
        // Acts only on an actual change: GONE or INVISIBLE stops the animation, VISIBLE starts it.
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
            if (visibility == GONE || visibility == INVISIBLE) {
                stopAnimation();
            } else {
                startAnimation();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes, with changedView being that ancestor,
        // so hiding a parent stops the balls too.
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setOneBallColor(int color) {
        oneBall.setColor(color);

    }

    /**
     * Holder mutated by the animators and read by onDraw; setRadius is reached by name through
     * ObjectAnimator.
     */
    public class Ball {
        private float radius;

        private float centerX;

        private int color;

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public void setmTwoBallColor(int color) {
        twoBall.setColor(color);
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        // The animators capture the radius values when built, so a new set is built here; it is
        // not started by this call.
        buildAnimators();

    }

    public void setMinRadius(float minRadius) {
        this.minRadius = minRadius;
        buildAnimators();
    }

    public void setDistance(int distance) {
        // Needs no rebuild: the update listeners read distance on every frame.
        this.distance = distance;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        if (animatorSet != null) {
            // AnimatorSet.setDuration gives every child the same length, so after this call the
            // 2/5 and 3/5 split no longer applies.
            animatorSet.setDuration(duration);
        }
    }

    public void startAnimation() {
        if (getVisibility() == View.VISIBLE && !animatorSet.isRunning()
                && animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stopAnimation() {
        if (animatorSet != null) {
            // end() jumps every animator to its final value and fires end callbacks at once; the
            // flag set around it keeps the restart listener idle.
            stopping = true;
            animatorSet.end();
            stopping = false;
        }
    }

}
