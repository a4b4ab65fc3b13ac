/*
 * Stand-in for Djinni's support runtime (com.snapchat.djinni): a value delivered later to its Future.
 */
package com.snapchat.djinni;

public class Promise<T> {
    private final Future<T> future = new Future<>();

    public void setValue(T value) {
        future.value.complete(value);
    }

    public Future<T> getFuture() {
        return future;
    }
}
