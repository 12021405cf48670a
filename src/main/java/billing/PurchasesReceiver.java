/*
 * onReceive checks the action and takes the result's code and message from whatever zzb.zzb and
 * zzb.zzk return for the intent extras. Only when the code is 0 does it turn the extras into
 * Purchase objects with purchasesFrom. A decoding failure replaces the result with ERROR and
 * leaves no purchases. The outcome is handed to manager.listener directly from onReceive.
 */
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Receives the store's answer to a purchase flow (the PURCHASES_UPDATED broadcast) and hands its
 * result and purchases to the manager's listener.
 */
public final class PurchasesReceiver extends BroadcastReceiver {

    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    public boolean registered;
    public final BroadcastManager manager;

    public PurchasesReceiver(BroadcastManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PURCHASES_UPDATED.equals(intent.getAction())) {
            zzb.zzn("BillingClient", "Ignoring broadcast " + intent.getAction());
            return;
        }
        // getExtras may return null, and purchasesFrom then returns null.
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        result.responseCode = zzb.zzb(extras, "BillingClient");
        result.debugMessage = zzb.zzk(extras, "BillingClient");
        List<Purchase> purchases = null;
        // A non-zero code leaves purchases null, so the listener gets the failure with no list.
        if (result.responseCode == 0) {
            try {
                purchases = purchasesFrom(extras);
            } catch (JSONException e) {
                zzb.zzp("BillingClient", "Got a JSON exception trying to decode a purchase.", e);
                // Replaces the received code and message, and purchases stays null.
                result = BillingResults.ERROR;
            }
        }
        // The listener is checked only after decoding, so with no listener the decoded answer is
        // dropped.
        if (manager.listener == null) {
            zzb.zzo("BillingClient", "No valid listener is set in BroadcastManager");
            return;
        }
        manager.listener.onPurchasesUpdated(result, purchases);
    }

    /**
     * The purchases a store answer carries: its INAPP_PURCHASE_DATA_LIST with the signatures beside
     * it, or its one INAPP_PURCHASE_DATA; null when it carries none.
     */
    public static ArrayList<Purchase> purchasesFrom(Bundle bundle) throws JSONException {
        if (bundle == null) {
            return null;
        }
        ArrayList<String> data = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        ArrayList<Purchase> purchases = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Signatures are paired by index; with two data entries and one signature, the
                // second purchase gets an empty signature.
                String signature = signatures != null && i < signatures.size() ? signatures.get(i) : "";
                purchases.add(new Purchase(data.get(i), signature));
            }
            // An empty data list returns an empty list, not null.
            return purchases;
        }
        // The single-purchase keys are read only when there is no list.
        String one = bundle.getString("INAPP_PURCHASE_DATA");
        if (one == null) {
            return null;
        }
        String signature = bundle.getString("INAPP_DATA_SIGNATURE");
        purchases.add(new Purchase(one, signature == null ? "" : signature));
        return purchases;
    }
}
