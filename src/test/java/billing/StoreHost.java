package billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.StorePurchaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The Play Store on the Robolectric device: its billing service stand-in, and its purchase screen's part. */
public final class StoreHost {

    private StoreHost() {
    }

    /** Installs a fresh store (nothing paid or owned) whose billing service binds through the BIND action. */
    public static void install(Application app) {
        // Clears what an earlier test bought or owned, so each install starts with nothing paid.
        BillingServiceStandIn.reset();
        ComponentName service = new ComponentName(BillingServiceStandIn.STORE_PACKAGE, BillingServiceStandIn.class.getName());
        Intent bind = new Intent(BillingServiceStandIn.BIND_ACTION).setPackage(BillingServiceStandIn.STORE_PACKAGE).setComponent(service);
        // The service and its BIND filter must both be registered, or resolving the bind intent
        // finds no component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BillingServiceStandIn.BIND_ACTION));
        // Building through Robolectric runs the service's onCreate before its binder is taken.
        BillingServiceStandIn store = Robolectric.buildService(BillingServiceStandIn.class, bind).create().get();
        // Any bindService with an equal intent now connects straight to this binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, store.onBind(bind));
    }

    /** Runs the started ProxyBillingActivity, the store's purchase screen it opens, and hands the answer back; false if none was started. */
    public static boolean answerPurchase(Application app) {
        Intent proxyIntent = nextStarted(app, ProxyBillingActivity.class);
        if (proxyIntent == null) {
            return false;
        }
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, proxyIntent).setup().get();
        ShadowActivity.IntentSenderRequest request = shadowOf(proxy).getLastIntentSenderRequest();
        // The proxy's intent sender starts the store screen; setup runs it until it has set its
        // result.
        Activity screen = Robolectric.buildActivity(StorePurchaseActivity.class, nextStarted(app, StorePurchaseActivity.class)).setup().get();
        shadowOf(proxy).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Runs the callbacks that the proxy's result posts to the main looper before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /**
     * Takes started intents off the queue until one targets type; those it passes over are
     * dropped, and it returns null once the queue is empty.
     */
    private static Intent nextStarted(Application app, Class<? extends Activity> type) {
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            // Intents without a component are skipped.
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
