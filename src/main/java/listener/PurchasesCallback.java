/*
 * Serves MainActivity's owned-purchases query. Through ConsumeHandler's default method it also
 * receives that query's timeout answer, which then takes exactly the same path.
 */
package listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.elbelix.os16.activity.MainActivity;

import java.util.List;

import billing.BillingResult;
import purchases.ConsumeHandler;

/**
 * Hears the owned purchases queried after setup: restores each through handlePurchase (an owned
 * remove_ads_menu removes ads), then starts ads unless they are removed.
 */
public final class PurchasesCallback implements ConsumeHandler {

    public final MainActivity activity;

    public PurchasesCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
        // Only response code 0, Play Billing's OK, restores purchases; on any other code the list
        // is never read.
        if (result.responseCode == 0) {
            for (Purchase purchase : purchases) {
                activity.handlePurchase(purchase);
            }
        }
        // Whatever the answer, initAds reads the saved isAdRemoved: a failed query keeps the
        // state of the last start.
        activity.initAds();
    }
}
