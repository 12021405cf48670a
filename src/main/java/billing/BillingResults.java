/*
 * Builds each shared result once, in static initialisers, through result, which sets the builder's
 * code and message before build. Callers get the same object every time they report that outcome.
 * Codes repeat across entries, so a listener that looks only at the response code cannot tell
 * SERVICE_TIMEOUT from ABORTED; only the debug message differs.
 */
package billing;

/** The named results the client reports without asking the service. */
public final class BillingResults {

    /**
     * OK and ALREADY_CONNECTED both carry code 0; OK's message is empty.
     */
    public static final BillingResult OK = result(0, "");
    public static final BillingResult ALREADY_CONNECTED = result(0, "Service connection is valid. No need to re-initialize.");
    /**
     * Code 5 is shared with INVALID_PRODUCT_TYPE and INVALID_PURCHASE_TOKEN.
     */
    public static final BillingResult ALREADY_CONNECTING = result(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "Service connection is disconnected.");
    public static final BillingResult SERVICE_TIMEOUT = result(-3, "Timeout communicating with service.");
    // What a timeout hands a listener whose request it cancelled.
    public static final BillingResult ABORTED = result(-3, "The request was cancelled after its timeout.");
    public static final BillingResult BILLING_UNAVAILABLE = result(3, "Billing service unavailable on device.");
    public static final BillingResult ERROR = result(6, "An internal error occurred.");
    public static final BillingResult INVALID_PRODUCT_TYPE = result(5, "Invalid product type.");
    public static final BillingResult INVALID_PURCHASE_TOKEN = result(5, "Invalid purchase token.");
    /**
     * Every not-supported result uses -2 and differs only in its message.
     */
    public static final BillingResult ACKNOWLEDGE_NOT_SUPPORTED = result(-2, "Client does not support acknowledging purchases.");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "Client does not support subscriptions.");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "Client does not support extra params.");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = result(-2, "Client does not support multi-item purchases.");
    public static final BillingResult PRODUCT_DETAILS_NOT_SUPPORTED = result(-2, "Client does not support ProductDetails.");
    public static final BillingResult OFFER_TOKEN_NOT_SUPPORTED = result(-2, "Client does not support offer tokens.");

    /**
     * Private and empty, so the class has no instances.
     */
    private BillingResults() {
    }

    private static BillingResult result(int code, String message) {
        BillingResult.BillingResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = code;
        builder.debugMessage = message;
        return builder.build();
    }
}
