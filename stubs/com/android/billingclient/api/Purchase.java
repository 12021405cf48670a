// Stand-in for the billing library's Purchase, written for this project: a purchase as the store
// reported it, its JSON parsed in parsedJson.
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the library's Purchase, this stub has no getPurchaseToken, getProducts or isAcknowledged;
 * its fields are read from parsedJson.
 */
public final class Purchase {

    /** The purchase JSON the store sent (productId, purchaseToken, purchaseState, acknowledged ...). */
    public final JSONObject parsedJson;
    private final String originalJson;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    /** The JSON text as the store sent it. */
    public String getOriginalJson() {
        return originalJson;
    }

    /** The store's signature of the JSON text; empty when the store signs nothing. */
    public String getSignature() {
        return signature;
    }

    @Override
    @NonNull
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
