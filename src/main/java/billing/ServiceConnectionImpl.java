/*
 * onServiceConnected stores the binder's interface on the client and schedules checkSupport on the
 * client's worker with a 30000 ms timeout. The check and the timeout both end in report, and only
 * the first one to call it sets connectionState and tells the setup listener.
 * onServiceDisconnected clears the service and state by itself, without reporting.
 */
package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The connection to the billing service. Once bound, it asks the service off the UI thread which
 * API versions it serves, sets the client's feature flags, and reports setup on the UI thread.
 */
public final class ServiceConnectionImpl implements ServiceConnection {

    public final BillingClientImpl client;
    public final BillingSetupListener setupListener;
    // Setup is reported once, by the check or by its timeout, whichever comes first.
    private final AtomicBoolean reported = new AtomicBoolean();

    public ServiceConnectionImpl(BillingClientImpl client, BillingSetupListener setupListener) {
        this.client = client;
        this.setupListener = setupListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        zzb.zzn("BillingClient", "Billing service connected.");
        // Set before scheduling so that checkSupport, on the worker, reads the bound interface;
        // asInterface returns null for a null binder, which checkSupport turns into
        // BILLING_UNAVAILABLE.
        client.billingService = IInAppBillingService.asInterface(binder);
        if (client.schedule(this::checkSupport, 30000L, this::onCheckTimeout, client.getHandler()) == null) {
            // A rejected task posts no timeout either, so setup is reported here straight away.
            report(client.getNotReadyResult(), false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        zzb.zzo("BillingClient", "Billing service disconnected.");
        client.billingService = null;
        // Clears the service and state without calling report, so the setup listener hears nothing
        // about the disconnect.
        client.connectionState = 0;
    }

    /** Asks the service for each API version it serves, newest first, and sets the flags. */
    private Object checkSupport() {
        IInAppBillingService service = client.billingService;
        if (service == null) {
            zzb.zzo("BillingClient", "The bound service is not a billing service.");
            report(BillingResults.BILLING_UNAVAILABLE, false);
            return null;
        }
        String packageName = client.context.getPackageName();
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", client.libraryVersion);
        int apiVersion = 0;
        boolean subscriptions;
        try {
            // Tries 17, 16 and so on down to 3 and keeps the first version the service answers 0
            // for; if none does, apiVersion stays 0.
            for (int version = 17; version >= 3; version--) {
                if (service.isBillingSupported(version, packageName, "inapp", extras) == 0) {
                    apiVersion = version;
                    break;
                }
            }
            // Subscriptions are checked only at that highest version, and skipped when none was
            // found.
            subscriptions = apiVersion > 0
                    && service.isBillingSupported(apiVersion, packageName, "subs", extras) == 0;
        } catch (Exception e) {
            zzb.zzp("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
            report(BillingResults.SERVICE_DISCONNECTED, false);
            return null;
        }
        if (apiVersion == 0) {
            zzb.zzo("BillingClient", "In-app billing API version 3 is not supported on this device.");
            report(BillingResults.BILLING_UNAVAILABLE, false);
            return null;
        }
        zzb.zzn("BillingClient", "Highest in-app billing API version supported: " + apiVersion);
        client.subscriptionsSupported = subscriptions;
        // Example: if 12 is the first version answering 0, extra params, multi-item, version 9 and
        // the primary flag are on. The secondary flag, version 15, product details and offer
        // tokens are off.
        client.extraParamsSupported = apiVersion >= 6;
        client.multiItemSupported = apiVersion >= 8;
        client.apiVersion9Supported = apiVersion >= 9;
        client.primaryBundleFlag = apiVersion >= 10;
        client.secondaryBundleFlag = apiVersion >= 14;
        client.apiVersion15Supported = apiVersion >= 15;
        client.productDetailsSupported = apiVersion >= 17;
        client.offerTokensSupported = apiVersion >= 17;
        report(BillingResults.OK, true);
        return null;
    }

    private void onCheckTimeout() {
        report(BillingResults.SERVICE_TIMEOUT, false);
    }

    /** Sets the connection state the result means and tells the setup listener on the UI thread. */
    private void report(BillingResult result, boolean connected) {
        // compareAndSet lets only the first caller past, whether it is the worker's check or the
        // UI thread's timeout.
        if (!reported.compareAndSet(false, true)) {
            return;
        }
        if (connected) {
            client.connectionState = 2;
        } else {
            // A failed setup clears the service, so isReady returns false.
            client.billingService = null;
            client.connectionState = 0;
        }
        // Posted, so the listener runs on the UI thread even when report is called from the
        // worker.
        client.handler.post(() -> setupListener.onSetupFinished(result));
    }
}
