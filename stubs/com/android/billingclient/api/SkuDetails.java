// Stand-in for the billing library's SkuDetails, written for this project. The app builds its
// purchases from ProductDetails only, so the SkuDetails it reads from a flow's list is always null.
package com.android.billingclient.api;

public final class SkuDetails {

    /**
     * Private here, unlike the library's public constructor, which takes a details JSON string.
     */
    private SkuDetails() {
    }
}
