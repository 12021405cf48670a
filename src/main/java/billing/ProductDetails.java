/*
 * Parses one product JSON string into fields at construction and keeps both the raw text and the
 * parsed object. Missing string fields become empty strings rather than null, except offerToken.
 * An optional oneTimePurchaseOfferDetails object becomes a nested OneTimePurchaseOfferDetails.
 * Construction fails with JSONException, so every instance has a non-empty productId.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from its JSON. */
public final class ProductDetails {

    public final String originalJson;
    public final JSONObject json;
    public final String productId;
    public final String productType;
    public final String title;
    // Empty when the store gives none; launchBillingFlow sends only non-empty ones.
    public final String skuDetailsToken;
    @Nullable
    private final OneTimePurchaseOfferDetails offerDetails;

    /** Throws JSONException for text that is not a JSON object or has no product id. */
    public ProductDetails(String jsonString) throws JSONException {
        this.originalJson = jsonString;
        this.json = new JSONObject(jsonString);
        this.productId = json.optString("productId");
        this.productType = json.optString("type");
        this.title = json.optString("title");
        // optString returns an empty string for a missing key, so none of these four fields is
        // ever null.
        this.skuDetailsToken = json.optString("skuDetailsToken");
        // The check runs after every field is read; for the text {"type":"inapp"} productId is
        // empty and the constructor throws.
        if (productId.isEmpty()) {
            throw new JSONException("Product id cannot be empty.");
        }
        // optJSONObject returns null when the key is missing or its value is not an object, and
        // getOfferDetails then returns null.
        JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
        this.offerDetails = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    /** The one-time offer of the product, or null when it has none. */
    @Nullable
    public OneTimePurchaseOfferDetails getOfferDetails() {
        return offerDetails;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the raw JSON text, not the parsed object.
        return "ProductDetails{productId='" + productId + "', productType='" + productType
                + "', title='" + title + "', json=" + originalJson + "}";
    }

    /** A one-time purchase offer: its price and the token that buys it. */
    public static final class OneTimePurchaseOfferDetails {
        public final String formattedPrice;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;
        public final String offerToken;

        OneTimePurchaseOfferDetails(JSONObject offer) {
            this.formattedPrice = offer.optString("formattedPrice");
            // optLong gives 0 when the key is missing or not a number.
            this.priceAmountMicros = offer.optLong("priceAmountMicros");
            this.priceCurrencyCode = offer.optString("priceCurrencyCode");
            // Null when the store gave no token, so launchBillingFlow's check refuses it.
            this.offerToken = offer.has("offerToken") ? offer.optString("offerToken") : null;
        }
    }
}
