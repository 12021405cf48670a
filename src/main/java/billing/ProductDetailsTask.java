package billing;

import android.os.Bundle;

import java.util.concurrent.Callable;

@SuppressWarnings("unused")
public final class ProductDetailsTask implements Callable {
    public final int apiVersion;
    public final String sku;
    public final String productId;
    public final Bundle extraParams;
    public final BillingClientImpl service;

    public ProductDetailsTask(BillingClientImpl service, int apiVersion, String sku, String productId, BillingFlowParams params, Bundle extraParams) {
        this.service = service;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.productId = productId;
        this.extraParams = extraParams;
    }

    /**
     * The remote call runs on the caller's thread, and any exception from the service propagates
     * out of call.
     */
    @Override
    public Object call() throws Exception {
        // The package name is read at call time from the held context.
        return this.service.billingService.zzg(this.apiVersion, this.service.context.getPackageName(), this.sku, this.productId, null, this.extraParams);
    }
}
