/*
 * Stand-in for Djinni's support runtime (com.snapchat.djinni): the result side of a Promise.
 */
package com.snapchat.djinni;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class Future<T> {
    final CompletableFuture<T> value = new CompletableFuture<>();

    /** Blocks until the promise is kept and returns its value. */
    public T get() throws InterruptedException, ExecutionException {
        return value.get();
    }

    public boolean isReady() {
        return value.isDone();
    }
}
