package lib.async.core.tasks;

/**
 * A piece of work that a {@link Task} runs and whose return value it hands to its
 * {@link Task.ResultCallback}.
 *
 * @param <T> the result type
 */
public abstract class Job<T> {
	public abstract T call();
}
