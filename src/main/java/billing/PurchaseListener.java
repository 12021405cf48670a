package billing;

/** Hears the store's answer to acknowledging a purchase (or its timeout's ABORTED). */
public interface PurchaseListener extends BillingStateListener {
}
