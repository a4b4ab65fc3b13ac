/*
 * Runs a fetch off the main thread and hands the outcome back on it. load shows the loading view
 * and queues loadAndDeliver on a shared thread pool, which fetches, runs the post-processor and
 * posts either the success path or the error path to the main looper. A stale result is treated as
 * an error unless suppressStale is set. The callbacks and the post-processor are set through
 * chained setters before load.
 */
package app.loader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import http.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseLoader<T, L extends LoadResult<T>, R> {
    /**
     * Shared by every loader instance; a cached pool makes new threads on demand and reuses idle
     * ones, so several loads can run at once.
     */
    protected static final ExecutorService executor = Executors.newCachedThreadPool();
    protected SuccessCallback<R, L> successCallback;
    protected ErrorCallback errorCallback;
    protected PostProcessor<T, L, R> postProcessor;

    /**
     * When true, stale results and HttpException failures are dropped silently instead of showing
     * the error view.
     */
    protected boolean suppressStale;

    protected View loadingView, contentView, errorView;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private void loadAndDeliver(final L result) {
        try {
            T data = result.fetch();

            // Checked only after the fetch, so a missing post-processor still costs a full fetch;
            // the exception then goes through the catch block and is reported as an error.
            if (postProcessor == null)
                throw new IllegalStateException("ResultPostProcessor is required");

            final R returned = postProcessor.process(data, result);

            // With no success callback nothing is posted, so the views keep showing the loading
            // view.
            if (successCallback == null) {
                return;
            }

            mainHandler.post(() -> {
                // a stale result is reported as an error unless stale results are suppressed
                if (LoadResult.Validity.isStale(result)) {
                    if (!suppressStale) {
                        showOnly(errorView);
                        // The error callback is optional; with none set the stale result is only
                        // shown as an error.
                        if (errorCallback != null) {
                            errorCallback.onError(new HttpException());
                        }
                    }
                    return;
                }

                showOnly(contentView);
                successCallback.onSuccess(returned, result);
            });
        } catch (final Exception error) {
            // An HttpException is skipped only when stale results are suppressed; any other
            // exception always reaches the main thread.
            if (!suppressStale || !(error instanceof HttpException)) {
                mainHandler.post(() -> {
                    // Suppressed failures of a stale result leave the views as they were.
                    if (LoadResult.Validity.isStale(result) && suppressStale) {
                        return;
                    }

                    showOnly(errorView);
                    if (errorCallback != null) {
                        errorCallback.onError(error);
                    } else {
                        error.printStackTrace();
                    }
                });
            }
        }
    }

    public void load(final L result) {
        // Runs on the caller's thread and touches views, so load must be called from the main
        // thread.
        showOnly(loadingView);

        executor.execute(() -> loadAndDeliver(result));
    }

    public BaseLoader<T, L, R> setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public BaseLoader<T, L, R> setSuccessCallback(SuccessCallback<R, L> successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    public BaseLoader<T, L, R> setPostProcessor(PostProcessor<T, L, R> postProcessor) {
        this.postProcessor = postProcessor;
        return this;
    }

    /**
     * The given view becomes VISIBLE and the other non-null views GONE; passing null hides all
     * three.
     */
    protected void showOnly(View view) {
        if (loadingView != null) loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        if (contentView != null)
            contentView.setVisibility(view == contentView ? View.VISIBLE : View.GONE);
        if (errorView != null) errorView.setVisibility(view == errorView ? View.VISIBLE : View.GONE);
    }

    public interface ErrorCallback {
        void onError(Exception error);
    }

    public interface SuccessCallback<R, L> {
        void onSuccess(R result, L originalResult);
    }

    public interface PostProcessor<T, L, R> {
        R process(T data, L result);
    }

    /**
     * Lets callers ignore the original LoadResult and receive only the processed value.
     */
    public static abstract class SuccessAdapter<R, L> implements SuccessCallback<R, L> {
        @Override
        public void onSuccess(R result, L originalResult) {
            handleResult(result);
        }

        public abstract void handleResult(R result);
    }

}
