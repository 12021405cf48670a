/*
 * Carries the purchase deferred during a billing reconnect. It holds only the activity and, when
 * run, passes the product id MainActivity kept in pendingProductId to launchBillingFlow.
 */
package listener;

import com.elbelix.os16.activity.MainActivity;

public final class ConnectRetryRunnable implements Runnable {
    public final MainActivity activity;

    public ConnectRetryRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted a second after a reconnect: buys when the client is ready by now, otherwise
        // launchBillingFlow reports the missing connection.
        activity.launchBillingFlow(activity.pendingProductId);
    }
}
