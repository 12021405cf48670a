/*
 * Bundles the receiver with what it reads: PurchasesReceiver calls manager.listener for each
 * purchases broadcast.
 */
package billing;

import android.content.Context;

/** Keeps the purchases receiver, the context it is registered with, and the purchase listener. */
public final class BroadcastManager {
    public final PurchasesReceiver receiver;
    public final Context context;
    public final PurchasesUpdatedListener listener;

    public BroadcastManager(BroadcastHolder holder, PurchasesUpdatedListener listener) {
        // The holder is still being constructed; only its context is set yet.
        this.context = holder.context;
        this.listener = listener;
        // The receiver is given this manager and reaches the listener through it rather than
        // holding its own copy.
        this.receiver = new PurchasesReceiver(this);
    }
}
