/*
 * Holds one MainActivity result listener, typed as a BillingStateListener, and notifies it each
 * time run is called.
 */
package billing;

import com.elbelix.os16.activity.MainActivity.ResultListener;

public final class ListenerNotifier implements Runnable {

  public final BillingStateListener listener;

  public ListenerNotifier(ResultListener listener) {
    this.listener = listener;
  }

  /**
   * Always reports ABORTED.
   */
  @Override
  public void run() {
    this.listener.onResult(BillingResults.ABORTED);
  }
}
