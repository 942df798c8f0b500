package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runnable whose action is picked by the int tag, using b and c as that case's operands.
 */
public final class d implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public d(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ThrottledForwardingExecutor executor = (ThrottledForwardingExecutor) this.b;
                // getClass() is used here only as a null check on the executor before the task
                // runs.
                executor.getClass();
                ((Runnable) this.c).run();
                // The permit is released only if the task returns normally. If run() throws, the
                // permit is never released.
                executor.b.release();
                return;
            case 1:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.b;
                Callable callable = (Callable) this.c;
                try {
                    taskCompletionSource.setResult(callable.call());
                    return;
                } catch (Exception e) {
                    // The failure is recorded on the task source and then also rethrown, wrapped,
                    // on the running thread.
                    taskCompletionSource.setException(e);
                    throw new RuntimeException(e);
                }
            case 2:
                BackgroundQueue queue = (BackgroundQueue) this.b;
                queue.getClass();
                ((Runnable) this.c).run();
                // As in case 0, the permit is returned only after a normal return from run().
                queue.a.release();
                return;
            default:
                com.google.firebase.firestore.util.ExponentialBackoff backoff = (ExponentialBackoff) this.b;
                backoff.getClass();
                // The time of this attempt, in epoch milliseconds, is stored before the retry
                // action runs.
                backoff.g = new Date().getTime();
                ((com.google.firebase.firestore.remote.a_2) this.c).run();
                return;
        }
    }
}
