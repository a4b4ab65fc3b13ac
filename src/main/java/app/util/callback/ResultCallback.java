/*
 * Single-method callback that receives a ResultDelivery for values of type T.
 */
package app.util.callback;

public interface ResultCallback <T> {
    void deliver(ResultDelivery<T> delivery);
}
