// Stand-in for com.tapadoo.alerter.Alerter (Tapadoo Alerter, not served): a banner on top of the activity's decor view.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * The banner is added to and removed from the decor view at once here, without the library's
 * slide-in and slide-out animations.
 */
public final class Alerter {

    private static WeakReference<View> current;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int iconRes;
    private int backgroundColorRes = android.R.color.darker_gray;
    private long duration = 3000;
    private Integer iconColorFilter;
    private View.OnClickListener onClickListener;
    private boolean swipeToDismiss;

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public Alerter setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** 0 removes the tint, as in the library. */
    public Alerter setIconColorFilter(int color) {
        this.iconColorFilter = color;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public Alerter enableSwipeToDismiss() {
        this.swipeToDismiss = true;
        return this;
    }

    /** Replaces a banner already shown, and hides itself after the duration. */
    public View show() {
        hide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.HORIZONTAL);
        banner.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        banner.setPadding(padding, padding + dp(24), padding, padding);
        banner.setBackgroundColor(ContextCompat.getColor(activity, backgroundColorRes));
        banner.setClickable(true);

        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            if (iconColorFilter != null && iconColorFilter != 0) {
                icon.setColorFilter(iconColorFilter, PorterDuff.Mode.SRC_IN);
            }
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            iconParams.rightMargin = padding;
            banner.addView(icon, iconParams);
        }

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(0xFF000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextColor(0xFF333333);
        texts.addView(titleView);
        texts.addView(textView);
        banner.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (onClickListener != null) {
            banner.setOnClickListener(onClickListener);
        }
        if (swipeToDismiss) {
            // Here a fling in any direction hides the banner at once. The library's
            // swipe-to-dismiss instead drags the banner sideways out of view.
            final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    hide();
                    return true;
                }
            });
            banner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }

        decor.addView(banner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        current = new WeakReference<View>(banner);
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(banner);
            }
        }, duration);
        return banner;
    }

    /** Hides the banner on screen, if any. */
    public static void hide() {
        View banner = current != null ? current.get() : null;
        if (banner != null) {
            remove(banner);
        }
        current = null;
    }

    private static void remove(View banner) {
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
