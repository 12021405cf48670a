package billing;

import android.content.Context;

/** Holds the context and the broadcast manager that keeps the purchase listener. */
public final class BroadcastHolder {
    public final BroadcastManager broadcastManager;
    public final Context context;

    public BroadcastHolder(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        // Context is assigned first because the manager gets this holder before construction ends.
        BroadcastManager broadcast = new BroadcastManager(this, listener);
        this.broadcastManager = broadcast;
    }
}
