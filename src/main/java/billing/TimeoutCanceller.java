/*
 * Cancels a Future that is neither done nor cancelled, interrupting it if it is running, logs the
 * cancellation, and then runs the optional onTimeout action.
 */
package billing;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

@SuppressWarnings("unused")
public final class TimeoutCanceller implements Runnable {
  public final Future future;
  public final Runnable onTimeout;

  public TimeoutCanceller(Future future, Runnable onTimeout) {
    this.future = future;
    this.onTimeout = onTimeout;
  }

  @Override
  public final void run() {
    if (!future.isDone() && !future.isCancelled()) {
      future.cancel(true);
      zzb.zzo("BillingClient", "Async task is taking too long, cancel it!");
      // onTimeout may be null, and it runs only when this call cancelled the task, never for a
      // task that had already finished.
      if (onTimeout != null) {
        onTimeout.run();
      }
    }
  }
}
