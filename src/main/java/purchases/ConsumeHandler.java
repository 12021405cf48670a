/*
 * Because onConsumeResponse only forwards to onQueryPurchasesResponse, an implementer writes that
 * one method, and a lambda suffices, as BillingTest shows. The timeout answer then follows the
 * query's own path.
 */
package purchases;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

import billing.BillingResult;
import billing.PurchasesQueryListener;

/**
 * A listener of the owned-purchases query that also takes its timeout's answer (BillingRunnable
 * type 0), which arrives as onConsumeResponse and is handled as the query's answer.
 */
public interface ConsumeHandler extends PurchasesQueryListener {

    default void onConsumeResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
        onQueryPurchasesResponse(result, purchases);
    }
}
