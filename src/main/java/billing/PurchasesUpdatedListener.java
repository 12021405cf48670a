/*
 * PurchasesReceiver passes null purchases when the code is not 0, when decoding fails, or when the
 * extras carry no purchase data.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Hears purchases the store reports after a purchase flow, or a flow's failure (no purchases). */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases);
}
