// Plain stand-in for the ad SDK's AdSize, written for this project; nothing fetched.
package com.google.android.gms.ads;

public final class AdSize {
    // Full width, height chosen by the ad.
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * Public fields here; the SDK's AdSize gives its size through getWidth and getHeight instead.
     */
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
