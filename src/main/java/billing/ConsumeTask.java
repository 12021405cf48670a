/*
 * The worker runs call, which asks the service to consume params.purchaseToken at API version 9.
 * It turns the reply, or any exception, into a BillingResult. It then posts the callback onto the
 * client's UI-thread handler with that result and the same token.
 */
package billing;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Callable;

/**
 * Consumes a purchase on the store (a Callable, as the client schedules Callables) and tells the
 * callback on the UI thread.
 */
public final class ConsumeTask implements Callable {
    public final BillingClientImpl client;
    public final ConsumeParams params;
    public final ConsumeCallback callback;

    public ConsumeTask(BillingClientImpl client, ConsumeParams params, ConsumeCallback callback) {
        this.client = client;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object call() {
        final String purchaseToken = params.purchaseToken;
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", client.libraryVersion);
        BillingResult result;
        try {
            // billingService is read when the task runs; if it was cleared after scheduling, the
            // NullPointerException is caught below like any other failure.
            Bundle reply = client.billingService.consumePurchase(9, client.context.getPackageName(), purchaseToken, extras);
            result = new BillingResult();
            // The code and message are whatever zzb.zzb and zzb.zzk return for the reply.
            result.responseCode = zzb.zzb(reply, "BillingClient");
            result.debugMessage = zzb.zzk(reply, "BillingClient");
            // A non-zero code still reaches the callback; it is only passed to zzb.zzo first.
            if (result.responseCode != 0) {
                zzb.zzo("BillingClient", "Error consuming purchase with token. Response code: " + result.responseCode);
            }
        } catch (Exception e) {
            zzb.zzp("BillingClient", "Error consuming purchase!", e);
            // Every exception, remote or not, is reported as SERVICE_DISCONNECTED.
            result = BillingResults.SERVICE_DISCONNECTED;
        }
        // A final copy is needed because the lambda can only capture effectively final variables,
        // and result is assigned on two paths.
        final BillingResult answer = result;
        client.handler.post(() -> callback.onConsumeResponse(answer, purchaseToken));
        // The Future's value is always null; the answer goes out only through the callback.
        return null;
    }
}
