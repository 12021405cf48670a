/*
 * Delivers an ABORTED result to the listener held in target, and taskType picks the listener kind.
 * For 0, a consume handler gets the result with the zzu list from zzu.zzl(). For any other value,
 * a product-details callback gets a new empty list.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzu;
import com.elbelix.os16.activity.MainActivity.ProductDetailsCallback;

import java.util.ArrayList;

import purchases.ConsumeHandler;

public final class BillingRunnable implements Runnable {
    public final Object target;
    public final int taskType;

    public BillingRunnable(Object target, int type) {
        this.taskType = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                // target must be both a PurchasesQueryListener and a ConsumeHandler, or a
                // ClassCastException is thrown.
                PurchasesQueryListener queryListener = (PurchasesQueryListener) target;
                BillingResult consumeResult = BillingResults.ABORTED;
                zzu items = zzu.zzl();
                ((ConsumeHandler) queryListener).onConsumeResponse(consumeResult, items);
                return;
            default:
                ProductDetailsListener detailsListener = (ProductDetailsListener) target;
                BillingResult detailsResult = BillingResults.ABORTED;
                ArrayList<ProductDetails> detailsList = new ArrayList<>();
                ProductDetailsCallback cb = (ProductDetailsCallback) detailsListener;

                // The activity's productDetailsList is overwritten with the empty list only when
                // the ABORTED result carries code 0; otherwise the list it already holds stays.
                if (detailsResult.responseCode == 0) {
                    cb.activity.productDetailsList = detailsList;
                }
                return;
        }
    }
}
