// Stand-in for the billing library's internal helper that this app calls as zzb: logging, the
// response code and debug message of a billing service Bundle, a response code's name, and the
// extras sent with a product-details query and with a buy intent. Written for this project.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import billing.BillingFlowParams;

public final class zzb {

    /** Bundle key of a service answer's response code. */
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    /** Bundle key of a service answer's debug message. */
    public static final String DEBUG_MESSAGE = "DEBUG_MESSAGE";
    /** Bundle key of the client's version, sent with each request. */
    public static final String LIBRARY_VERSION = "playBillingLibraryVersion";

    private zzb() {
    }

    /** Logs progress. */
    public static void zzn(String tag, String message) {
        Log.v(tag, message);
    }

    /** Logs a problem. */
    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a problem together with its exception. */
    public static void zzp(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /**
     * The response code of a service answer: ERROR (6) for no answer or a code of the wrong type,
     * OK (0) for an answer that carries no code.
     */
    public static int zzb(Bundle bundle, String tag) {
        if (bundle == null) {
            zzo(tag, "The billing service answered with no bundle.");
            return 6;
        }
        Object code = bundle.get(RESPONSE_CODE);
        if (code == null) {
            zzn(tag, "The answer carries no response code; taken as OK.");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        zzo(tag, "The answer's response code is a " + code.getClass().getName() + ", not an int.");
        return 6;
    }

    /** The debug message of a service answer; empty when it carries none. */
    public static String zzk(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        Object message = bundle.get(DEBUG_MESSAGE);
        if (message == null) {
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        zzo(tag, "The answer's debug message is a " + message.getClass().getName() + ", not a String.");
        return "";
    }

    /** The name of a response code. */
    public static String zzl(int code) {
        switch (code) {
            case -3: return "SERVICE_TIMEOUT";
            case -2: return "FEATURE_NOT_SUPPORTED";
            case -1: return "SERVICE_DISCONNECTED";
            case 0: return "OK";
            case 1: return "USER_CANCELED";
            case 2: return "SERVICE_UNAVAILABLE";
            case 3: return "BILLING_UNAVAILABLE";
            case 4: return "ITEM_UNAVAILABLE";
            case 5: return "DEVELOPER_ERROR";
            case 6: return "ERROR";
            case 7: return "ITEM_ALREADY_OWNED";
            case 8: return "ITEM_NOT_OWNED";
            case 12: return "NETWORK_ERROR";
            default: return "UNKNOWN_CODE_" + code;
        }
    }

    /**
     * The extras of a product-details query: the client's version, and the account name when one
     * is given. The product ids travel in the request bundle itself.
     */
    public static Bundle zzg(String libraryVersion, List products, String accountName) {
        Bundle extras = new Bundle();
        extras.putString(LIBRARY_VERSION, libraryVersion);
        if (!TextUtils.isEmpty(accountName)) {
            extras.putString("accountName", accountName);
        }
        zzn("BillingClient", "Querying details of " + products.size() + " product(s).");
        return extras;
    }

    /**
     * The extras of a buy intent built from the flow parameters, each only where the service
     * takes it: pending purchases (API 9 and up), the replaced purchase (primaryFlag) and the
     * obfuscated account and profile ids (secondaryFlag).
     */
    public static Bundle zzf(BillingFlowParams params, boolean apiVersion9Supported, boolean primaryFlag,
                             boolean secondaryFlag, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString(LIBRARY_VERSION, libraryVersion);
        if (apiVersion9Supported) {
            extras.putBoolean("enablePendingPurchases", true);
        }
        BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
        if (primaryFlag && update != null) {
            if (update.replaceMode != 0) {
                extras.putInt("replaceMode", update.replaceMode);
            }
            if (!TextUtils.isEmpty(update.oldPurchaseToken)) {
                extras.putString("oldPurchaseToken", update.oldPurchaseToken);
            }
        }
        if (secondaryFlag) {
            if (!TextUtils.isEmpty(params.accountId)) {
                extras.putString("accountId", params.accountId);
            }
            if (!TextUtils.isEmpty(params.profileId)) {
                extras.putString("profileId", params.profileId);
            }
        }
        if (params.extraOptionEnabled) {
            extras.putBoolean("extraOption", true);
        }
        return extras;
    }
}
