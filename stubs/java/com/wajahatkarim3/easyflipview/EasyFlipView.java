// Stand-in for com.wajahatkarim3.easyflipview.EasyFlipView (EasyFlipView, not served): flips between its two children.
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The first child is the back side and the second the front side, as in the library; the front
 * shows first. A flip turns the view half-way, swaps the sides and turns it back.
 */
public class EasyFlipView extends FrameLayout {

    public enum FlipState { FRONT_SIDE, BACK_SIDE }

    public interface OnFlipAnimationListener {
        void onViewFlipCompleted(EasyFlipView easyFlipView, FlipState newCurrentSide);
    }

    private static final long HALF_DURATION = 200;

    private FlipState state = FlipState.FRONT_SIDE;
    private boolean flipEnabled = true;
    private OnFlipAnimationListener onFlipListener;

    public EasyFlipView(Context context) {
        super(context);
    }

    /**
     * The library's own layout attributes, such as the flip duration, are ignored in this stub,
     * unlike the library, which reads them from the layout.
     */
    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showSide();
    }

    public void flipTheView() {
        if (!flipEnabled || getChildCount() < 2) {
            return;
        }
        animate().rotationY(90f).setDuration(HALF_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                state = state == FlipState.FRONT_SIDE ? FlipState.BACK_SIDE : FlipState.FRONT_SIDE;
                showSide();
                setRotationY(-90f);
                animate().rotationY(0f).setDuration(HALF_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onFlipListener != null) {
                            onFlipListener.onViewFlipCompleted(EasyFlipView.this, state);
                        }
                    }
                }).start();
            }
        }).start();
    }

    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    public void setOnFlipListener(OnFlipAnimationListener listener) {
        this.onFlipListener = listener;
    }

    public boolean isBackSide() {
        return state == FlipState.BACK_SIDE;
    }

    private void showSide() {
        if (getChildCount() < 2) {
            return;
        }
        View back = getChildAt(0);
        View front = getChildAt(1);
        front.setVisibility(state == FlipState.FRONT_SIDE ? VISIBLE : INVISIBLE);
        back.setVisibility(state == FlipState.BACK_SIDE ? VISIBLE : INVISIBLE);
    }
}
