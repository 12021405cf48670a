/*
 * BillingClientImpl calls this directly with an empty list when it cannot ask the service.
 */
package billing;

import androidx.annotation.NonNull;

import java.util.List;

/** Hears the answer to a product details query. */
public interface ProductDetailsListener {

    void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list);
}
