/*
 * Callable wrapper around one buy-intent request, storing what the service call needs and making
 * that call when run.
 */
package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

@SuppressWarnings("unused")
public final class BuyIntentTask implements Callable {
    public final int apiVersion;
    public final String sku;
    public final String productType;
    public final Bundle extraParams;
    /**
     * billingService is read from the client inside call, so if it is null by then, call throws
     * NullPointerException.
     */
    public final BillingClientImpl client;

    public BuyIntentTask(BillingClientImpl client, int apiVersion, String sku, String productType, BillingFlowParams params, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.productType = productType;
        this.extraParams = extraParams;
    }

    /**
     * The remote call runs on the caller's thread, and any exception from the service propagates
     * out of call.
     */
    @Override
    public Object call() throws Exception {
        // The package name is read at call time from the held context.
        return this.client.billingService.getBuyIntentExtraParams(this.apiVersion, this.client.context.getPackageName(), this.sku, this.productType, null, this.extraParams);
    }
}
