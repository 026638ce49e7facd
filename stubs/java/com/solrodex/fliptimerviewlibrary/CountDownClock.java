// Stand-in for com.solrodex.fliptimerviewlibrary.CountDownClock (FlipTimerView fork, not served): a days:hours:minutes:seconds countdown.
package com.solrodex.fliptimerviewlibrary;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as "DD:HH:MM:SS" (without the flip animation of the library), ticking each
 * second with a CountDownTimer, and tells its callback shortly before the end and at the end.
 */
public class CountDownClock extends LinearLayout {

    /** Callbacks of the countdown; override the ones needed. */
    public abstract static class CountdownCallBack {
        public void countdownAboutToFinish() {
        }

        public void countdownFinished() {
        }
    }

    private static final long ALMOST_FINISHED_MILLIS = 5000;

    private final TextView[] digits = new TextView[4];
    private CountDownTimer timer;
    private CountdownCallBack countdownListener;
    private boolean aboutToFinishSent;

    public CountDownClock(Context context) {
        this(context, null);
    }

    /**
     * Attrs reach only the LinearLayout, so XML attributes such as
     * almostFinishedCallbackTimeInSeconds are not read as in the library; the early callback comes
     * at a fixed five seconds and ticks are one second apart.
     */
    public CountDownClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < digits.length; i++) {
            if (i > 0) {
                TextView splitter = new TextView(context);
                splitter.setText(":");
                addView(splitter);
            }
            digits[i] = new TextView(context);
            digits[i].setText("00");
            addView(digits[i]);
        }
    }

    public void setCustomTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTypeface(typeface);
            }
        }
    }

    public void setCountdownListener(CountdownCallBack countdownListener) {
        this.countdownListener = countdownListener;
    }

    /** Counts down the given milliseconds from now. */
    public void startCountDown(long timeToNextEvent) {
        resetCountdownTimer();
        aboutToFinishSent = false;
        show(timeToNextEvent);
        timer = new CountDownTimer(timeToNextEvent, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
                if (!aboutToFinishSent && millisUntilFinished <= ALMOST_FINISHED_MILLIS) {
                    aboutToFinishSent = true;
                    if (countdownListener != null) {
                        countdownListener.countdownAboutToFinish();
                    }
                }
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (countdownListener != null) {
                    countdownListener.countdownFinished();
                }
            }
        }.start();
    }

    public void resetCountdownTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        show(0);
    }

    private void show(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long[] parts = {seconds / 86400, (seconds / 3600) % 24, (seconds / 60) % 60, seconds % 60};
        for (int i = 0; i < digits.length; i++) {
            digits[i].setText(String.format(Locale.US, "%02d", parts[i]));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
