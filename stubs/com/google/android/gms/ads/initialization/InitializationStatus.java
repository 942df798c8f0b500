// Stand-in for the Mobile Ads SDK's InitializationStatus (nothing reads it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
