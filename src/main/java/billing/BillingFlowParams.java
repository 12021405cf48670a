package billing;

import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

/** Parameters to initiate a purchase flow. */

public final class BillingFlowParams {

    /**
     * All fields are public, mutable and unvalidated; whoever starts the purchase flow fills them
     * directly.
     */
    public boolean enablePendingPurchases;
    public String packageName;
    public String sku;
    public UpdateParams oldPurchase;
    public zzu signature;
    public ArrayList skuDetailsList;
    public boolean vrConfirmed;

    /** Product details together with the offer token to purchase. */
    public static final class ProductParams {

        /** Represents the product details. */
        public final ProductDetails productDetails;

        /** Represents the offer token in product details. */
        public final String offerToken;

        /**
         * Copies both builder fields at construction; later changes to the builder do not reach
         * this instance.
         */
        public ProductParams(ProductParamsBuilder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        /** Builder for ProductParams */
        @SuppressWarnings({"unused"})
        public static final class ProductParamsBuilder {
            public ProductDetails productDetails;
            public String offerToken;

        }
    }

    /** Parameters describing the purchase to be replaced. */

    @SuppressWarnings({"unused"})
    public static final class UpdateParams {

       // Starts with proration mode 0 and a null token; callers set both fields directly.
       public UpdateParams() {
            replaceProrationMode = 0;
        }

        /** The existing purchase's token. */
        public String oldPurchaseToken;

        /** The proration mode used for the replacement. */

        public int replaceProrationMode;
    }

}
