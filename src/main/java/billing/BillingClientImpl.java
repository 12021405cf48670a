/*
 * Holds one billing connection's state and runs its requests. ServiceConnectionImpl sets
 * billingService, the feature flags and connectionState. Request methods check isReady and those
 * flags before handing a Callable to schedule. Tasks run one at a time on a single daemon worker,
 * and each gets a timeout Runnable posted on the UI thread's handler; answers reach listeners
 * through that same handler. The volatile fields are written on the worker and read on the UI
 * thread.
 */
package billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * The app's client of the Play Store's billing service: the connection, what the service said it
 * supports at setup, and the worker that runs requests off the UI thread.
 */
public final class BillingClientImpl {

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public volatile int connectionState;
    /**
     * Built last in the constructor, from the application context already stored in this.context.
     */
    public final BroadcastHolder broadcastHolder;
    /**
     * isReady returns false while this is null, whatever connectionState says.
     */
    public ServiceConnectionImpl serviceConnection;
    public final Context context;
    public final Handler handler;
    public final String libraryVersion = "os16-billing-1.0";
    public final boolean enablePendingPurchases;
    /**
     * Set when the service binds and cleared by ServiceConnectionImpl on disconnect or failed
     * setup; tasks read it when they run, not when they are scheduled.
     */
    public volatile IInAppBillingService billingService;

    // What the service supports, set at setup from its answers (ServiceConnectionImpl).
    public volatile boolean apiVersion9Supported;
    public volatile boolean apiVersion15Supported;
    public volatile boolean subscriptionsSupported;
    public volatile boolean extraParamsSupported;
    public volatile boolean multiItemSupported;
    public volatile boolean productDetailsSupported;
    public volatile boolean offerTokensSupported;
    // The buy intent may carry the replaced purchase (primary) and the obfuscated ids (secondary).
    public volatile boolean primaryBundleFlag;
    public volatile boolean secondaryBundleFlag;

    // One worker, so requests reach the service in the order they were made.
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "BillingClient");
        // A daemon thread does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.enablePendingPurchases = enablePendingPurchases;
        // Keeps the application context, so the client holds no reference to the activity or other
        // short-lived context it was built from.
        this.context = context.getApplicationContext();
        // Bound to the main looper whatever thread builds the client, so everything posted here
        // runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.broadcastHolder = new BroadcastHolder(this.context, listener);
    }

    public boolean isReady() {
        // All three must hold; state 2 alone is not enough if the service or connection is null.
        return connectionState == 2 && billingService != null && serviceConnection != null;
    }

    /** The handler that timeouts are posted to: the UI thread's. */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs the task on the worker and posts a TimeoutCanceller for it; null when the worker takes
     * no more tasks.
     */
    public Future schedule(Callable task, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        Future future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            zzb.zzp("BillingClient", "Async task throws exception!", e);
            return null;
        }
        // The timeout is posted only after submit succeeds, and its delay counts from submission,
        // so time spent queued behind earlier tasks on the single worker uses it up.
        timeoutHandler.postDelayed(new TimeoutCanceller(future, onTimeout), timeoutMillis);
        return future;
    }

    /** The result for a request that could not be scheduled. */
    public BillingResult getNotReadyResult() {
        // Example: a task rejected while connectionState is 2 gives ERROR, while one rejected at
        // state 0 or 3 gives SERVICE_DISCONNECTED.
        return connectionState == 0 || connectionState == 3 ? BillingResults.SERVICE_DISCONNECTED : BillingResults.ERROR;
    }

    /** Tells the purchase listener, on the UI thread, how a purchase flow failed. */
    public void notifyPurchaseResult(BillingResult result) {
        handler.post(new DispatchRunnable(this, result, 0));
    }

    /** Queries product details; the answer reaches the listener (BillingTask, or its timeout). */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsListener listener) {
        // These three failure branches call the listener directly on the caller's thread with an
        // empty list; only a scheduled BillingTask answers later.
        if (!isReady()) {
            listener.onProductDetailsResponse(BillingResults.SERVICE_DISCONNECTED, new ArrayList<>());
        } else if (!productDetailsSupported) {
            zzb.zzo("BillingClient", "Querying product details is not supported.");
            listener.onProductDetailsResponse(BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED, new ArrayList<>());
        } else if (schedule(new BillingTask(this, params, listener, 1), 30000L,
                new BillingRunnable(listener, 1), getHandler()) == null) {
            // Reached when schedule returned null; the result depends on connectionState at this
            // moment.
            listener.onProductDetailsResponse(getNotReadyResult(), new ArrayList<>());
        }
    }
}
