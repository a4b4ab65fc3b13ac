/*
 * Specializes the loader so the delivered value is the fetched value itself. The constructor
 * installs a pass-through post-processor, so load works without calling setPostProcessor, and a
 * later setPostProcessor call replaces it.
 */
package app.loader;

public class ImageTask<T, L extends LoadResult<T>> extends BaseLoader<T, L, T> {
    public interface ErrorListener extends BaseLoader.ErrorCallback {
        @Override
        void onError(Exception error);
    }

    public interface ResultListener<R, L> extends BaseLoader.SuccessCallback<R, L> {
        @Override
        void onSuccess(R result, L originalResult);
    }

    public ImageTask() {
        setPostProcessor(new BaseLoader.PostProcessor<T, L, T>() {
            @Override
            public T process(T data, L result) {
                return postProcess(data, result);
            }

            public T postProcess(T data, L result) {
                return data;
            }
        });
    }
}
