/*
 * Runnable that delivers one callback, chosen by taskType. For 0, the BillingResult in argument
 * goes to the purchases-updated listener of the BillingClientImpl in target. For any other value,
 * a ConsumeCallback is told that consuming the ConsumeParams token was ABORTED.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;
import com.elbelix.os16.activity.MainActivity;

public final class DispatchRunnable implements Runnable {
  public final Object target;
  public final Object argument;
  public final int taskType;

  public DispatchRunnable(Object target, Object args, int which) {
    this.taskType = which;
    this.target = target;
    this.argument = args;
  }

  @Override
  public final void run() {
    switch (taskType) {

      case 0:
        BillingClientImpl holder = (BillingClientImpl) target;
        BillingResult result2 = (BillingResult) argument;

        if (holder.broadcastHolder.broadcastManager.listener != null) {
          // The stored listener is cast to MainActivity, so any other listener type throws here;
          // the purchase list is passed as null.
          MainActivity listener = (MainActivity) holder.broadcastHolder.broadcastManager.listener;
          listener.onPurchasesUpdated(result2, null);
        } else {
          zzb.zzo("BillingClient", "No valid listener is set in BroadcastManager");
        }
        return;
      default:
        ConsumeCallback callback = (ConsumeCallback) target;
        ConsumeParams params = (ConsumeParams) argument;
        callback.onConsumeResponse(BillingResults.ABORTED, params.purchaseToken);
        return;
    }
  }
}
