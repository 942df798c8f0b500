package com.google.firebase.firestore.util;

/**
 * Forwards an uncaught exception from any thread of the executor to c(...) on the enclosing queue;
 * the thread argument itself is ignored.
 */
public final class c_2 implements Thread.UncaughtExceptionHandler {
    public final AsyncQueue.SynchronizedShutdownAwareExecutor a;

    public c_2(AsyncQueue.SynchronizedShutdownAwareExecutor synchronizedShutdownAwareExecutor) {
        this.a = synchronizedShutdownAwareExecutor;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        this.a.this$0.c(e);
    }
}
