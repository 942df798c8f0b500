package com.google.firebase.firestore.util;

/**
 * Runnable whose action is picked by the int tag. Case 0 rethrows a stored Throwable, and any
 * other tag runs a delayed task.
 */
public final class a_2 implements Runnable {
    public final int a;
    public final Object b;

    public a_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Throwable exception = (Throwable) this.b;
                // Out-of-memory is rethrown as a new OutOfMemoryError carrying the original as its
                // cause, so it keeps its Error type. Every other throwable becomes a
                // RuntimeException.
                if (exception instanceof OutOfMemoryError) {
                    OutOfMemoryError memoryError = new OutOfMemoryError("Firestore (25.1.4) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data.");
                    memoryError.initCause(exception);
                    throw memoryError;
                }
                throw new RuntimeException("Internal error in Cloud Firestore (25.1.4).", exception);
            default:
                AsyncQueue.DelayedTask delayedTask = (AsyncQueue.DelayedTask) this.b;
                // d() on the owning queue is called before the task is examined.
                delayedTask.this$0.d();
                // A null b skips both b() and the wrapped run, so the task body runs at most when
                // b is still set.
                if (delayedTask.b != null) {
                    delayedTask.b();
                    delayedTask.a.run();
                }
                return;
        }
    }
}
