/*
 * Implements the consume callback with an empty body, so every result and token, success or
 * failure, is ignored.
 */
package callbacks;

import androidx.annotation.NonNull;

import billing.BillingResult;
import billing.ConsumeCallback;

/**
 * Hears a donation's consume (or its timeout). The app needs nothing back: a consumed donation can
 * be bought again, and one left unconsumed is consumed when the next start restores it.
 */
public final class ConsumeCallbackHandler implements ConsumeCallback {

    @Override
    public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
    }
}
