package com.nornenix.th.framework.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nornenix.th.domain.common.Error;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Java base of {@link MainThreadCallback}: written in Java so that callers may override
 * onSuccess, onError and onFailure with nullable or non-null parameters alike.
 * Every reply is handed over on the main thread, and the progress bar is shown while the call runs.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    /**
     * A single handler bound to the main looper is shared by all callbacks.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;
    private final ProgressBarOwn progressBar;

    /**
     * The progress bar is shown as soon as the callback is constructed, so create the callback
     * only when the call is enqueued.
     */
    public HttpCallback(Context context, ProgressBarOwn progressBar) {
        this.context = context;
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.show();
        }
    }

    @Override
    public final void onResponse(final Call<T> call, final Response<T> response) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                if (response.isSuccessful()) {
                    // A 2xx reply with no body, such as 204, passes null here.
                    onSuccess(response.body());
                } else {
                    onError(response, parseError(response));
                }
            }
        });
    }

    /**
     * Network or parsing failure. The default only hides the progress bar.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    public abstract void onSuccess(T data);

    /**
     * A reply with a non-2xx status, with the error the server sent. The default does nothing.
     */
    public void onError(Response<T> response, Error error) {
    }

    protected abstract Error parseError(Response<T> response);

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.hide();
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline when already on the main thread, where the Retrofit callback executor
        // delivers; otherwise it posts to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
