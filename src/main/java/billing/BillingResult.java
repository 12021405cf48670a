package billing;

import androidx.annotation.NonNull;

import com.google.android.gms.internal.play_billing.zzb;

/**
 * Result of a billing operation.
 */
@SuppressWarnings({"unused", "WeakerAccess", "SimplifiableIfStatement"})
public final class BillingResult {

    // A result made with new has code 0 and a null message, while the builder defaults the message
    // to an empty string.
    public int responseCode;
    public String debugMessage;


    /**
     * Creates a new builder for result objects.
     *
     * @return a new builder for result objects.
     */
    @NonNull
    public static BillingResultBuilder newBuilder() {
        return new BillingResultBuilder();
    }


    /**
     * Returns a human-readable representation of this object.
     *
     * @return a human-readable representation of this object
     */
    @Override
    @NonNull
    public String toString() {
        // The code is passed through zzb.zzl before printing; a null debugMessage prints as
        // "null".
        return "Response Code: "
                + zzb.zzl(responseCode)
                + ", Debug Message: "
                + this.debugMessage;
    }


    /** Builder type for {@link BillingResult} objects. */
    public static final class BillingResultBuilder {

        public int responseCode;
        public String debugMessage;

        {
            this.debugMessage = "";
        }

        /**
         * Creates a {@link BillingResult} instance based on the structure of this builder.
         *
         * @return a {@link BillingResult} instance based on the structure of this builder.
         */
        @NonNull
        public BillingResult build() {
            // Takes a snapshot, so changing the builder afterwards does not alter results already
            // built.
            BillingResult result = new BillingResult();
            result.responseCode = this.responseCode;
            result.debugMessage = this.debugMessage;
            return result;
        }
    }
}
