/*
 * ServiceConnectionImpl posts this to the UI thread at most once per connection object.
 */
package billing;

import androidx.annotation.NonNull;

/** Hears how setting up the connection to the billing service ended. */
public interface BillingSetupListener {

    void onSetupFinished(@NonNull BillingResult result);
}
