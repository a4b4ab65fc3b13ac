package lib.async.core.tasks;

/**
 * Runs a {@link Job} and delivers its result to the callback.
 *
 * @param <T> the result type
 */
public abstract class Task<T> {

	public interface ResultCallback<T, J extends Job<T>> {
		void onResult(T result);
	}

	protected ResultCallback<T, Job<T>> resultCallback;

	public Task<T> setResultCallback(ResultCallback<T, Job<T>> resultCallback) {
		this.resultCallback = resultCallback;
		return this;
	}

	public abstract void execute(Job<T> job);
}
