/*
 * One-method callback; PurchaseListener extends it for acknowledge answers.
 */
package billing;

import androidx.annotation.NonNull;

/** Hears the outcome of a request that answers with a result alone. */
public interface BillingStateListener {

    void onResult(@NonNull BillingResult result);
}
