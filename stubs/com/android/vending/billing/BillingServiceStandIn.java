// Stand-in for the Play Store's billing service (package com.android.vending, bound through
// com.android.vending.billing.InAppBillingService.BIND), written for this project. It answers each
// request from what the request asks: product details for the ids asked (one-time products), the
// purchases owned, buy intents to its purchase screen (StorePurchaseActivity), consume and
// acknowledge. Nothing is paid unless a test calls markPaid; the purchase screen then sells.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class BillingServiceStandIn extends Service {

    public static final String STORE_PACKAGE = "com.android.vending";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    /** The highest API version this store serves; it serves every version from 3 up to it. */
    public static final int MAX_API_VERSION = 17;
    static final String EXTRA_PACKAGE = "packageName";
    static final String EXTRA_PRODUCT_ID = "productId";
    static final String EXTRA_PRODUCT_TYPE = "productType";
    /**
     * Every product gets this one fixed price in US dollars, unlike the real store, which quotes
     * the price and currency set for each product.
     */
    private static final long PRICE_MICROS = 990000L;

    // The store's accounts outlive the app's bindings, so its state is kept here, not per binder.
    private static final Set<String> paid = new HashSet<>();
    /**
     * Sales are kept in static memory keyed by purchase token, unlike the real store, which keeps
     * purchases with the user's account on its servers.
     */
    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static final Map<String, Integer> consumed = new HashMap<>();
    private static int nextNumber = 1;

    /** A purchase the store sold and the user still owns. */
    private static final class Owned {
        final String packageName;
        final String productId;
        final String token;
        final String orderId;
        final long time;
        boolean acknowledged;

        Owned(String packageName, String productId, int number) {
            this.packageName = packageName;
            this.productId = productId;
            // Tokens and order ids here are readable counters, for example token.gold_donation.1
            // and STANDIN.1 for the first sale, while the real store issues opaque ones.
            this.token = "token." + productId + "." + number;
            this.orderId = "STANDIN." + number;
            this.time = System.currentTimeMillis();
        }

        String json() {
            try {
                return new JSONObject()
                        .put("orderId", orderId)
                        .put("packageName", packageName)
                        .put("productId", productId)
                        .put("purchaseTime", time)
                        .put("purchaseState", 0)
                        .put("purchaseToken", token)
                        .put("quantity", 1)
                        .put("acknowledged", acknowledged)
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** For tests only: the user pays for this product when its purchase screen next asks. */
    public static synchronized void markPaid(String productId) {
        paid.add(productId);
    }

    /** A fresh store: nothing paid, owned or consumed. */
    public static synchronized void reset() {
        paid.clear();
        owned.clear();
        consumed.clear();
        nextNumber = 1;
    }

    /** Whether the user owns this product. */
    public static synchronized boolean isOwned(String productId) {
        return find(productId) != null;
    }

    /** Whether the user owns this product and its purchase was acknowledged. */
    public static synchronized boolean isAcknowledged(String productId) {
        Owned purchase = find(productId);
        return purchase != null && purchase.acknowledged;
    }

    /** How many purchases of this product were consumed. */
    public static synchronized int consumedCount(String productId) {
        Integer count = consumed.get(productId);
        return count == null ? 0 : count;
    }

    /** The purchase of this package that the token names, or null (an empty token names none). */
    private static Owned ownedBy(String packageName, String purchaseToken) {
        Owned purchase = TextUtils.isEmpty(purchaseToken) ? null : owned.get(purchaseToken);
        return purchase != null && purchase.packageName.equals(packageName) ? purchase : null;
    }

    private static Owned find(String productId) {
        for (Owned purchase : owned.values()) {
            if (purchase.productId.equals(productId)) {
                return purchase;
            }
        }
        return null;
    }

    /** The offer token this store gives a product's one-time offer. */
    static String offerToken(String productId) {
        return "offer." + productId;
    }

    /**
     * The purchase screen's answer: unpaid, USER_CANCELED; paid, OK with the purchase, which the
     * user then owns; owned already, ITEM_ALREADY_OWNED.
     */
    static synchronized Bundle sell(String packageName, String productId) {
        if (find(productId) != null) {
            return answer(7, "The item is already owned.");
        }
        if (!paid.contains(productId)) {
            return answer(1, "The purchase was not paid.");
        }
        Owned purchase = new Owned(packageName, productId, nextNumber++);
        owned.put(purchase.token, purchase);
        Bundle bundle = answer(0, "");
        ArrayList<String> data = new ArrayList<>();
        data.add(purchase.json());
        ArrayList<String> signatures = new ArrayList<>();
        // Each purchase goes out with an empty signature, whereas the real store signs the
        // purchase data with a key tied to the app.
        signatures.add("");
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    private static Bundle answer(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(zzb.RESPONSE_CODE, code);
        bundle.putString(zzb.DEBUG_MESSAGE, message);
        return bundle;
    }

    private static boolean served(int apiVersion) {
        return apiVersion >= 3 && apiVersion <= MAX_API_VERSION;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return BIND_ACTION.equals(intent.getAction()) ? new StoreBinder(getApplicationContext()) : null;
    }

    /** The service's binder: a local one, carrying the interface itself. */
    private static final class StoreBinder extends Binder implements IInAppBillingService {
        private final Context context;
        private int nextRequest = 1;

        StoreBinder(Context context) {
            this.context = context;
            // With the interface attached, queryLocalInterface returns this object itself, so
            // calls skip parcelling, unlike the real store's binder, which lives in another
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type, Bundle extras) {
            if (TextUtils.isEmpty(packageName)) {
                return 5;
            }
            // This store sells one-time products only.
            return served(apiVersion) && "inapp".equals(type) ? 0 : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return buyIntent(apiVersion, packageName, sku, type, null);
        }

        @Override
        public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) {
            return buyIntent(apiVersion, packageName, sku, type, extras);
        }

        private Bundle buyIntent(int apiVersion, String packageName, String sku, String type, Bundle extras) {
            if (!served(apiVersion) || !"inapp".equals(type)) {
                return answer(3, "This store does not sell " + type + " at API " + apiVersion + ".");
            }
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(sku)) {
                return answer(5, "A package name and a product id are required.");
            }
            ArrayList<String> offers = extras == null ? null : extras.getStringArrayList("SKU_OFFER_ID_TOKEN_LIST");
            if (offers != null && (offers.isEmpty() || !offerToken(sku).equals(offers.get(0)))) {
                return answer(5, "The offer token is not one this store gave for " + sku + ".");
            }
            if (isOwned(sku)) {
                return answer(7, "The item is already owned.");
            }
            Intent screen = new Intent(BIND_ACTION + ".PURCHASE");
            screen.setComponent(new ComponentName(STORE_PACKAGE, StorePurchaseActivity.class.getName()));
            screen.putExtra(EXTRA_PACKAGE, packageName);
            screen.putExtra(EXTRA_PRODUCT_ID, sku);
            screen.putExtra(EXTRA_PRODUCT_TYPE, type);
            int request;
            synchronized (this) {
                request = nextRequest++;
            }
            Bundle bundle = answer(0, "");
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, request, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT));
            return bundle;
        }

        @Override
        public Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle request, Bundle extras) {
            if (!served(apiVersion)) {
                return answer(3, "API " + apiVersion + " is not served.");
            }
            if (!"inapp".equals(type)) {
                return answer(4, "This store sells no " + type + " products.");
            }
            ArrayList<String> ids = request == null ? null : request.getStringArrayList("ITEM_ID_LIST");
            if (ids == null || ids.isEmpty()) {
                return answer(5, "No product ids were asked.");
            }
            ArrayList<String> details = new ArrayList<>();
            try {
                for (String id : ids) {
                    details.add(details(id, type));
                }
            } catch (JSONException e) {
                return answer(6, "An internal error occurred.");
            }
            Bundle bundle = answer(0, "");
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        private String details(String id, String type) throws JSONException {
            String price = String.format(Locale.US, "$%.2f", PRICE_MICROS / 1e6);
            JSONObject offer = new JSONObject()
                    .put("priceAmountMicros", PRICE_MICROS)
                    .put("priceCurrencyCode", "USD")
                    .put("formattedPrice", price)
                    .put("offerToken", offerToken(id));
            return new JSONObject()
                    .put("productId", id)
                    .put("type", type)
                    .put("title", title(id))
                    .put("name", title(id))
                    .put("description", "")
                    .put("price", price)
                    .put("skuDetailsToken", "details." + id)
                    .put("oneTimePurchaseOfferDetails", offer)
                    .toString();
        }

        /** A product's title from its id: "gold_donation" is "Gold donation". */
        private String title(String id) {
            // Titles are derived from the id, unlike the real store, which returns the title
            // entered for the product.
            String words = id.replace('_', ' ').trim();
            return words.isEmpty() ? id : Character.toUpperCase(words.charAt(0)) + words.substring(1);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
            if (!served(apiVersion)) {
                return answer(3, "API " + apiVersion + " is not served.");
            }
            ArrayList<String> ids = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            if ("inapp".equals(type)) {
                synchronized (BillingServiceStandIn.class) {
                    for (Owned purchase : owned.values()) {
                        if (purchase.packageName.equals(packageName)) {
                            ids.add(purchase.productId);
                            data.add(purchase.json());
                            signatures.add("");
                        }
                    }
                }
            }
            // Everything fits in one page, so no continuation token is given.
            Bundle bundle = answer(0, "");
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
            synchronized (BillingServiceStandIn.class) {
                Owned purchase = ownedBy(packageName, purchaseToken);
                if (purchase == null) {
                    return answer(8, "The item is not owned.");
                }
                owned.remove(purchaseToken);
                Integer count = consumed.get(purchase.productId);
                consumed.put(purchase.productId, count == null ? 1 : count + 1);
            }
            return answer(0, "");
        }

        @Override
        public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
            if (apiVersion < 9 || !served(apiVersion)) {
                return answer(3, "Acknowledging needs API 9.");
            }
            synchronized (BillingServiceStandIn.class) {
                Owned purchase = ownedBy(packageName, purchaseToken);
                if (purchase == null) {
                    return answer(8, "The item is not owned.");
                }
                purchase.acknowledged = true;
            }
            return answer(0, "");
        }
    }
}
