// Plain stand-in for the ad SDK's OnInitializationCompleteListener, written for this project; nothing fetched.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
