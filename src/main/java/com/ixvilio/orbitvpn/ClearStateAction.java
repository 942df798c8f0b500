/*
 * Kotlin zero-argument callback that, on each invoke, calls startForceStopTimer, clears the
 * activity's countries collection and then calls prepareVpn, in that order.
 */
package com.ixvilio.orbitvpn;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearStateAction implements Function0 {
    public final MainActivity activity;

    public ClearStateAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        activity.startForceStopTimer();
        activity.countries.clear();
        activity.prepareVpn();
        return Unit.INSTANCE;
    }
}
