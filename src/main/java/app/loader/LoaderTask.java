package app.loader;

/**
 * The task that runs the loads of a scheduled request: the first load of the schedule is the
 * initial one, later ones are reloads. A load whose request options were cancelled (the request
 * was unscheduled) is not started.
 */
public class LoaderTask<T, L extends LoadResult<T>> extends ImageTask<T, L> {
	private volatile boolean initial;

	public void setInitial(boolean initial) {
		this.initial = initial;
	}

	public boolean isInitial() {
		return initial;
	}

	public LoaderTask<T, L> setSuccessListener(BaseLoader.SuccessCallback<T, L> successListener) {
		setSuccessCallback(successListener);
		return this;
	}

	public LoaderTask<T, L> setErrorListener(BaseLoader.ErrorCallback errorListener) {
		setErrorCallback(errorListener);
		return this;
	}

	@Override
	public void load(L result) {
		LoadResult.RequestOptions options = result.getRequestOptions();
		if (options != null && options.isCancelled()) {
			return;
		}
		super.load(result);
	}
}
