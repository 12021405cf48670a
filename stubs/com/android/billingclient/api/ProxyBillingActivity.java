// Stand-in for the billing library's ProxyBillingActivity, written for this project: it runs the
// store's buy intent (the BUY_INTENT PendingIntent extra) for a result and hands the store's
// answer back to the app as the com.android.vending.billing.PURCHASES_UPDATED broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

public class ProxyBillingActivity extends Activity {

    /** Request code of the store's purchase screen. */
    public static final int REQUEST_CODE_PURCHASE = 100;
    private static final String STATE_SENT = "send_pending_intent";

    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated proxy waits for the answer of the purchase it already started.
        if (savedInstanceState != null) {
            sent = savedInstanceState.getBoolean(STATE_SENT, false);
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            zzb.zzo("ProxyBillingActivity", "Started without a buy intent.");
            answer(6, "No buy intent was given.", null);
            return;
        }
        try {
            sent = true;
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_PURCHASE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            zzb.zzp("ProxyBillingActivity", "Could not start the purchase.", e);
            answer(6, "An internal error occurred.", null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SENT, sent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PURCHASE) {
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (extras != null && extras.containsKey(zzb.RESPONSE_CODE)) {
            answer(-1, null, extras);
        } else if (resultCode == RESULT_CANCELED) {
            // Backed out of the store's screen without an answer.
            answer(1, "The user canceled.", null);
        } else {
            answer(6, "The store's answer carries no response code.", null);
        }
    }

    /** Broadcasts the store's extras, or the given code and message, to this app; then finishes. */
    private void answer(int code, String message, Bundle extras) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        update.setPackage(getPackageName());
        if (extras != null) {
            update.putExtras(extras);
        } else {
            update.putExtra(zzb.RESPONSE_CODE, code);
            update.putExtra(zzb.DEBUG_MESSAGE, message);
        }
        sendBroadcast(update);
        finish();
    }
}
