// Stand-in for the Play Store's purchase screen, written for this project: a buy intent of
// BillingServiceStandIn opens it; it answers at once with what the store's account holds (unpaid:
// USER_CANCELED; paid by a test's markPaid: OK with the purchase) and finishes.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzb;

public final class StorePurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle answer = BillingServiceStandIn.sell(
                intent.getStringExtra(BillingServiceStandIn.EXTRA_PACKAGE),
                intent.getStringExtra(BillingServiceStandIn.EXTRA_PRODUCT_ID));
        int code = answer.getInt(zzb.RESPONSE_CODE);
        setResult(code == 0 ? RESULT_OK : RESULT_CANCELED, new Intent().putExtras(answer));
        finish();
    }
}
