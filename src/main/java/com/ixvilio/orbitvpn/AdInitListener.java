/*
 * Receives the ad SDK's initialization-complete callback and ignores the status it is given, so
 * completion triggers no further work.
 */
package com.ixvilio.orbitvpn;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
