// Plain stand-in for the ad SDK's InitializationStatus, written for this project; nothing fetched.
package com.google.android.gms.ads.initialization;

/**
 * There is no getAdapterStatusMap here, unlike the SDK's interface.
 */
public interface InitializationStatus {
}
