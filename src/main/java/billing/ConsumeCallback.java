/*
 * ConsumeTask posts this onto the UI thread, error or not, with the token it tried to consume.
 */
package billing;

import androidx.annotation.NonNull;

/** Hears the answer to consuming the purchase with this token. */
public interface ConsumeCallback {

    void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken);
}
