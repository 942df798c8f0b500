/*
 * Bridges a Play services Task success to a Kotlin one-argument function, handing the task result
 * over unchanged and returning nothing to the Task.
 */
package com.ixvilio.orbitvpn;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Task success listener. Whatever the kind, the result is passed to the callback.
 */
public final class SuccessCallback implements OnSuccessListener {
    /**
     * Selects a switch branch in onSuccess; any value other than 0 or 1 falls to the default
     * branch.
     */
    public final int kind;
    public final Function1 callback;

    public SuccessCallback(int i, Function1 function1) {
        this.kind = i;
        this.callback = function1;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            default:
                this.callback.invoke(obj);
                return;
        }
    }
}
