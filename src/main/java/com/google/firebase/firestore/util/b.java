package com.google.firebase.firestore.util;

import java.util.concurrent.Callable;

/**
 * Adapts a Runnable to a Callable that always returns null once the runnable finishes.
 */
public final class b implements Callable {
    public final Runnable a;

    public b(Runnable task) {
        this.a = task;
    }

    @Override
    public final Object call() {
        this.a.run();
        return null;
    }
}
