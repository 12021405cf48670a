// Stand-in for the Play Store's in-app billing service interface, written for this project: the
// calls the app's billing client makes (setup support check, product details, buy intents, owned
// purchases, consume, acknowledge). Binders here are local: no remote calls are made.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** OK (0) when the store serves this API version for the product type, else a failure code. */
    int isBillingSupported(int apiVersion, String packageName, String type, Bundle extras) throws RemoteException;

    /** A buy intent for the product (BUY_INTENT), the way API 3 asks for it. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    /** A buy intent for the product (BUY_INTENT), with extras such as the offer tokens. */
    Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) throws RemoteException;

    /** Details (DETAILS_LIST, JSON texts) of the products whose ids the request's ITEM_ID_LIST names. */
    Bundle getSkuDetailsExtraParams(int apiVersion, String packageName, String type, Bundle request, Bundle extras) throws RemoteException;

    /** The purchases the user owns of this type (INAPP_PURCHASE_DATA_LIST and its signatures). */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) throws RemoteException;

    /** Consumes the purchase with this token, so its product can be bought again. */
    Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;

    /** Acknowledges the purchase with this token. */
    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;

    /** The service interface a bound binder carries, or null when it carries none. */
    static IInAppBillingService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A binder from another process, whose queryLocalInterface gives null, yields null in this
        // stub, whereas AIDL-generated asInterface wraps such a binder in a proxy that makes
        // remote calls.
        return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
    }
}
