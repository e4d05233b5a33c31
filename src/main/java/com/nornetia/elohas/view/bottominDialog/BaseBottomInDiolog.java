/*
 * Abstract Dialog base that builds its content through the subclass's createContentView() during
 * construction, slides that view up from below when the window attaches, and slides it back down
 * before really dismissing. The animation listeners set two flags, and these gate input: while
 * either is true, touches are swallowed and Back is ignored. Because dismiss() is overridden,
 * cancel() and Back also go through the slide-out.
 */
package com.nornetia.elohas.view.bottominDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.nornetia.elohas.R;

//底部弹出动画
public abstract class BaseBottomInDiolog extends Dialog {

    View contentView;

    /**
     * Duration in milliseconds for both slides. It is read when the window attaches for the
     * slide-in and inside dismiss() for the slide-out, so a subclass must change it before those
     * points.
     */
    protected long animDuration = 300;

    /**
     * Each flag turns true when its animation starts and false when it ends; dispatchTouchEvent
     * and onBackPressed read both.
     */
    protected boolean isAnimatingIn;
    protected boolean isAnimatingOut;

    protected Animation inAnimation;
    protected Animation outAnimation;

    public abstract View createContentView();

    public BaseBottomInDiolog(Context context) {
        this(context, R.style.SelectDialogStyleBottom);
    }

    public BaseBottomInDiolog(Context context, int themeResId) {
        super(context, themeResId);
        // createContentView() runs inside the base constructor, before any subclass field
        // initializer or constructor argument is assigned. Views stored there must go in fields
        // that have no initializer, or the initializer would overwrite them afterwards.
        contentView = createContentView();
        super.setContentView(contentView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Offsets are relative to the view's own height: 1f to 0f moves it from one full height
        // below its place up into place, and the out animation reverses this.
        inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        if(inAnimation!=null){
            inAnimation.setDuration(animDuration);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                    isAnimatingIn = true;
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    isAnimatingIn = false;
                }
            });
            contentView.startAnimation(inAnimation);
        }
    }

    @Override
    public void dismiss() {
        // outAnimation is only created in onAttachedToWindow, so a dialog that never attached is
        // dismissed at once; otherwise Dialog.dismiss() waits until the slide-out ends.
        if (outAnimation != null) {
            outAnimation.setDuration(animDuration);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                    isAnimatingOut = true;
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                    isAnimatingOut = false;
                    BaseBottomInDiolog.super.dismiss();
                }
            });
            contentView.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no view gets touches during either slide.
        return (isAnimatingOut || isAnimatingIn) ? true : super
                .dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (!isAnimatingOut && !isAnimatingIn) {
            super.onBackPressed();
        }
    }

}
