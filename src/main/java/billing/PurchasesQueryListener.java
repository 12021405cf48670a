/*
 * One callback method taking the result and the purchases, both marked non-null, so
 * implementations need no null checks.
 */
package billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Hears the answer to a query of the owned purchases (BillingTask type 2). */
public interface PurchasesQueryListener {

    void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases);
}
