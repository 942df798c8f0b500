/*
 * Adapts a Runnable to the Callable interface: call runs the wrapped task and always returns null.
 */
package com.google.firebase.firestore.util;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable {
    public final Runnable task;

    public RunnableCallable(Runnable task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        this.task.run();
        return null;
    }
}
