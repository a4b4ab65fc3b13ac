/*
 * Declares registering a listener for a class; listeners typed for a supertype also fit.
 */
package app.events;

public interface ListenerRegistry {
    <T> void register(Class<T> cls, Listener<? super T> listener);
}
