package billing;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

/** Parameters to initiate a purchase flow. */

public final class BillingFlowParams {

    /**
     * All fields are public, mutable and unvalidated; whoever starts the purchase flow fills them
     * directly.
     */
    public boolean hasPackageName;
    public String accountId;
    public String profileId;
    public SubscriptionUpdateParams subscriptionUpdateParams;
    public zzu productDetailsParamsList;
    public ArrayList skuDetailsList;
    public boolean extraOptionEnabled;

    /** Product details together with the offer token to purchase. */
    public static final class ProductDetailsParams {

        /** Represents the product details. */
        public final ProductDetails productDetails;

        /** Represents the offer token in product details. */
        public final String offerToken;

        /**
         * Copies both builder fields at construction; later changes to the builder do not reach
         * this instance.
         */
        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        /** Builder for ProductDetailsParams */
        @SuppressWarnings({"unused"})
        public static final class Builder {
            public ProductDetails productDetails;
            public String offerToken;

        }
    }

    /** Parameters describing the purchase to be replaced. */

    @SuppressWarnings({"unused"})
    public static final class SubscriptionUpdateParams {

       // Starts with replace mode 0 and a null token; callers set both fields directly.
       public SubscriptionUpdateParams() {
            replaceMode = 0;
        }

        /** The existing purchase's token. */
        public String oldPurchaseToken;

        /** The replace mode used for the replacement. */

        public int replaceMode;
    }

}
