/*
 * Calls the billing service held by a BillingClientImpl and turns its Bundle answers into
 * BillingResult values. The holder supplies the service, the package name, the library version,
 * the apiVersion9Supported flag and a handler, while firstArg and secondArg are cast per job to
 * parameters and listener. Purchase and acknowledge outcomes are posted through the holder's
 * handler, but product details are written straight into the activity behind the
 * ProductDetailsCallback. call returns the getBuyIntent Bundle for job 0 and null for the others.
 */
package billing;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zzb;
import com.elbelix.os16.activity.MainActivity.ProductDetailsCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * One Callable for four jobs chosen by taskType: 0 asks getBuyIntent with API version 3 (the legacy buy
 * intent), 2 queries the owned purchases, 3 acknowledges a purchase, and any other value queries
 * product details.
 */
public final class BillingTask implements Callable {

    public final BillingClientImpl holder;
    public final Object firstArg;
    public final Object secondArg;
    public final int taskType;

    public BillingTask(BillingClientImpl holder, Object firstArg, Object secondArg, int type) {
        this.taskType = type;
        this.holder = holder;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public Object call() throws Exception {
        switch (taskType) {
            case 0:
                // Both arguments must be Strings, and the last argument is passed as null; an
                // exception from the service leaves call uncaught.
                return this.holder.billingService.getBuyIntent(3, this.holder.context.getPackageName(), (String) firstArg, (String) secondArg, null);
            case 2: {
                // Queries the owned purchases of the product type in firstArg, page by page, and
                // hands them to the PurchasesQueryListener in secondArg on the UI thread.
                String ownedType = (String) firstArg;
                PurchasesQueryListener ownedListener = (PurchasesQueryListener) secondArg;
                ArrayList<Purchase> owned = new ArrayList<>();
                BillingResult ownedResult = BillingResults.OK;
                // A null token requests the first page; each page's INAPP_CONTINUATION_TOKEN is
                // sent with the next request.
                String continuationToken = null;
                do {
                    Bundle extras = new Bundle();
                    extras.putString("playBillingLibraryVersion", this.holder.libraryVersion);
                    Bundle page;
                    try {
                        // API version 9 is asked for when the holder reports support for it,
                        // otherwise 3.
                        page = this.holder.billingService.getPurchases(this.holder.apiVersion9Supported ? 9 : 3, this.holder.context.getPackageName(), ownedType, continuationToken, extras);
                    } catch (Exception e) {
                        zzb.zzp("BillingClient", "Got an exception trying to get purchases: try to reconnect.", e);
                        // The failure stops paging; purchases gathered from earlier pages are then
                        // dropped unless this result has code 0.
                        ownedResult = BillingResults.SERVICE_DISCONNECTED;
                        break;
                    }
                    // Any non-zero code ends paging and becomes the result, carrying the page's
                    // debug message.
                    int code = zzb.zzb(page, "BillingClient");
                    if (code != 0) {
                        zzb.zzo("BillingClient", "getPurchases() failed. Response code: " + code);
                        ownedResult = new BillingResult();
                        ownedResult.responseCode = code;
                        ownedResult.debugMessage = zzb.zzk(page, "BillingClient");
                        break;
                    }
                    try {
                        // A null list adds nothing and paging goes on; malformed JSON ends the
                        // query as ERROR.
                        ArrayList<Purchase> purchases = PurchasesReceiver.purchasesFrom(page);
                        if (purchases != null) {
                            owned.addAll(purchases);
                        }
                    } catch (JSONException e) {
                        zzb.zzp("BillingClient", "Got a JSON exception trying to decode a purchase.", e);
                        ownedResult = BillingResults.ERROR;
                        break;
                    }
                    // Paging stops on a null or empty token; for example, a page with token t
                    // followed by a page without one gives two calls, and both pages are
                    // collected.
                    continuationToken = page.getString("INAPP_CONTINUATION_TOKEN");
                } while (!TextUtils.isEmpty(continuationToken));
                // Purchases of a failed query are not handed on.
                final BillingResult ownedAnswer = ownedResult;
                // The result is copied into final locals because the posted lambda can only
                // capture effectively final variables, and ownedResult is reassigned inside the
                // loop.
                final List<Purchase> ownedList = ownedResult.responseCode == 0 ? owned : new ArrayList<>();
                // call returns null before the listener runs; the listener is called only when the
                // handler processes this post.
                this.holder.handler.post(() -> ownedListener.onQueryPurchasesResponse(ownedAnswer, ownedList));
                return null;
            }
            case 3: {
                // Acknowledges the purchase in firstArg (AcknowledgeParams) and tells the
                // BillingStateListener in secondArg on the UI thread.
                AcknowledgeParams acknowledgeParams = (AcknowledgeParams) firstArg;
                BillingStateListener acknowledgeListener = (BillingStateListener) secondArg;
                Bundle extras = new Bundle();
                extras.putString("playBillingLibraryVersion", this.holder.libraryVersion);
                BillingResult acknowledgeResult;
                try {
                    // Unlike the purchase query, this passes API version 9 without checking
                    // apiVersion9Supported.
                    Bundle answer = this.holder.billingService.acknowledgePurchase(9, this.holder.context.getPackageName(), acknowledgeParams.purchaseToken, extras);
                    acknowledgeResult = new BillingResult();
                    acknowledgeResult.responseCode = zzb.zzb(answer, "BillingClient");
                    acknowledgeResult.debugMessage = zzb.zzk(answer, "BillingClient");
                } catch (Exception e) {
                    zzb.zzp("BillingClient", "Got an exception trying to acknowledge a purchase: try to reconnect.", e);
                    // Any exception from the call, not only a remote one, is reported as
                    // SERVICE_DISCONNECTED.
                    acknowledgeResult = BillingResults.SERVICE_DISCONNECTED;
                }
                final BillingResult acknowledgeAnswer = acknowledgeResult;
                this.holder.handler.post(() -> acknowledgeListener.onResult(acknowledgeAnswer));
                return null;
            }
            default:
                // Queries the product details, at most 20 product ids per request.
                QueryProductDetailsParams params = (QueryProductDetailsParams) firstArg;
                ProductDetailsListener listener = (ProductDetailsListener) secondArg;
                ArrayList<ProductDetails> detailsList = new ArrayList<>();
                // responseCode stays 0 and debugMessage empty unless a chunk fails; the first
                // failure sets both and skips every later chunk.
                int responseCode = 0;

                List firstProducts = params.productList;
                // Every product is queried under the first product's type, so an empty product
                // list fails at get(0) before any request is made.
                String productType = ((QueryProductDetailsParams.Product) firstProducts.get(0)) .productType;
                List products = params.productList;
                int productCount = products.size();
                String debugMessage = "";

                chunks:
                for (int start = 0; start < productCount; ) {
                    // Chunks hold 20 products each, with a shorter last one: 45 products give
                    // ranges 0–20, 20–40 and 40–45, which means three requests.
                    int end = start + 20;
                    if (end > productCount) {
                        end = productCount;
                    }

                    ArrayList chunk = new ArrayList(products.subList(start, end));
                    ArrayList<String> productIds = new ArrayList<>();
                    int chunkSize = chunk.size();

                    for (int index = 0; index < chunkSize; ++index) {
                        productIds.add(((QueryProductDetailsParams.Product) chunk.get(index)).productId);
                    }

                    Bundle request = new Bundle();
                    request.putStringArrayList("ITEM_ID_LIST", productIds);
                    request.putString("playBillingLibraryVersion", this.holder.libraryVersion);

                    Bundle details;
                    try {
                        // Requests API version 17 with the chunk's ids in ITEM_ID_LIST; the last
                        // argument comes from zzb.zzg, built from the library version and the
                        // chunk.
                        details = this.holder.billingService.getSkuDetailsExtraParams(17, this.holder.context.getPackageName(), productType, request, zzb.zzg(this.holder.libraryVersion, chunk, null));
                    } catch (Exception e) {
                        zzb.zzp("BillingClient", "queryProductDetailsAsync got a remote exception (try to reconnect).", e);
                        // Details from earlier chunks stay in detailsList but are never published,
                        // because the code is no longer 0.
                        responseCode = 6;
                        debugMessage = "An internal error occurred.";
                        break;
                    }

                    // A null Bundle is reported as code 4.
                    if (details == null) {
                        zzb.zzo("BillingClient", "queryProductDetailsAsync got empty product details response.");
                        responseCode = 4;
                        debugMessage = "Item is unavailable for purchase.";
                        break;
                    }

                    // Without DETAILS_LIST, the Bundle's own non-zero code is used; a zero code
                    // with no list still counts as failure with code 6, keeping the Bundle's
                    // message.
                    if (!details.containsKey("DETAILS_LIST")) {
                        int code = zzb.zzb(details, "BillingClient");
                        String message = zzb.zzk(details, "BillingClient");
                        if (code != 0) {
                            zzb.zzo("BillingClient", "getSkuDetails() failed for queryProductDetailsAsync. Response code: " + code);
                            responseCode = code;
                            debugMessage = message;
                            break;
                        }

                        zzb.zzo("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync.");
                        responseCode = 6;
                        debugMessage = message;
                        break;
                    }

                    ArrayList<String> detailsJson = details.getStringArrayList("DETAILS_LIST");
                    // A present key holding a null list is treated like a missing response, code
                    // 4.
                    if (detailsJson == null) {
                        zzb.zzo("BillingClient", "queryProductDetailsAsync got null response list");
                        responseCode = 4;
                        debugMessage = "Item is unavailable for purchase.";
                        break;
                    }

                    int position = 0;

                    // Each JSON string becomes a ProductDetails in order; entries already added
                    // stay in the list even if a later entry fails to decode.
                    while (true) {
                        if (position >= detailsJson.size()) {
                            break;
                        }

                        String json = detailsJson.get(position);

                        ProductDetails productDetails;
                        try {
                            productDetails = new ProductDetails(json);
                        } catch (JSONException e) {
                            zzb.zzp("BillingClient", "Got a JSON exception trying to decode ProductDetails. \n Exception: ", e);
                            responseCode = 6;
                            debugMessage = "Error trying to decode SkuDetails.";
                            // Leaves the outer chunk loop as well, so no further requests are
                            // sent.
                            break chunks;
                        }

                        zzb.zzn("BillingClient", "Got product details: " + productDetails.toString());
                        detailsList.add(productDetails);
                        ++position;

                    }

                    // start only grows, reaching productCount after the last chunk, which ends the
                    // loop.
                    start = end;
                }

                BillingResult result = new BillingResult();
                result.responseCode = responseCode;
                result.debugMessage = debugMessage;
                // The listener must be a ProductDetailsCallback; its activity field receives the
                // list.
                ProductDetailsCallback cb = (ProductDetailsCallback) listener;

                // Only a fully successful query replaces the activity's productDetailsList; on
                // failure the earlier list stays, and the built result is used only for this
                // check.
                if (result.responseCode == 0) {

                    cb.activity.productDetailsList = detailsList;
                }

                // The details reach the caller only through the activity field, never through this
                // return value.
                return null;
        }
    }
}
