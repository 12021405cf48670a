/*
 * Drives billing through the whole app under Robolectric. AppHost prepares the device with or
 * without the store, starts MainActivity and polls conditions with await. StoreHost.answerPurchase
 * answers an open purchase screen and tells whether there was one. Most tests act through the
 * drawer, buttons and dialogs, then wait for billing answers that arrive later. The nested Service
 * takes the client's service slot to script product-details answers and record consume and
 * acknowledge calls.
 */
package billing;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;
import com.elbelix.os16.AppHost;
import com.elbelix.os16.activity.MainActivity.ProductDetailsCallback;
import com.elbelix.os16.activity.MainActivity;
import com.elbelix.pack.os16.R;
import com.google.android.gms.internal.play_billing.zzu;

import callbacks.ConsumeCallbackHandler;
import purchases.ConsumeHandler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Billing setup, Remove ads and Donate through MainActivity started as Android does, then
 * the rules under them: details chunks, launchBillingFlow's checks, handlePurchase, timeouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * The Robolectric application, handed to StoreHost.answerPurchase.
     */
    static final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetRemovedAds() {
        // adRemoved is static and outlives the activity; clearing it keeps a test that removed ads
        // from affecting the next.
        MainActivity.adRemoved = false;
    }

    /** Starts the app from its launcher (with or without the store) and waits for billing setup. */
    static MainActivity start(boolean store) {
        // Cleared first, so the new start can only learn of removed ads from the store.
        MainActivity.adRemoved = false;
        AppHost.prepare(store);
        return next(store);
    }

    /** Starts the app again on the same device. */
    static MainActivity next(boolean store) {
        MainActivity main = AppHost.startMain();
        // With the store, setup ends when product details arrive. Without it no details come, so
        // the wait ends when connectionState reads 0.
        AppHost.await(() -> store ? main.productDetailsList != null : main.billingClient.connectionState == 0);
        return main;
    }

    static boolean bannerShown(MainActivity main) {
        ViewGroup ads = main.findViewById(R.id.adContainer);
        // A banner counts as shown only when the container is visible and holds a child; a hidden
        // or empty container does not.
        return ads.getVisibility() == View.VISIBLE && ads.getChildCount() > 0;
    }

    static boolean savedRemoved(MainActivity main) {
        // isAdRemoved lives in the activity's own preferences, not the default ones AppUtils uses.
        return main.getPreferences(Context.MODE_PRIVATE).getBoolean("isAdRemoved", false);
    }

    static String lastError() {
        // Message of the newest AlertDialog; the error dialogs prefix it with Error: as the
        // assertions show.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static boolean logged(String part) {
        // Searches Robolectric's captured log under the BillingClient tag; a message matches if it
        // contains the given part.
        return ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(item -> item.msg.contains(part));
    }

    static void removeAds(MainActivity main) {
        // Fires the drawer's Remove ads item as a tap would, through the menu's identifier action.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_remove_ads, 0);
    }

    @Test
    public void setupQueriesOwnedPurchasesAndLoadsTheSixProducts() {
        // With the store and nothing owned, setup fills productDetailsList in productIds order and
        // ads stay on.
        MainActivity main = start(true);
        assertTrue(main.billingClient.isReady());
        List<String> ids = new ArrayList<>();
        main.productDetailsList.forEach(details -> ids.add(details.productId));
        assertEquals(main.productIds, ids);
        assertFalse(MainActivity.adRemoved);
        assertTrue(bannerShown(main));
    }

    @Test
    public void removeAdsUnpaidKeepsAdsPaidRemovesThemAndIsAcknowledged() {
        MainActivity main = start(true);
        // Answering the purchase screen without a prior markPaid leaves ads on; the same steps
        // after markPaid remove them.
        removeAds(main);
        assertTrue(StoreHost.answerPurchase(app));
        assertFalse(MainActivity.adRemoved);
        assertTrue(bannerShown(main));

        BillingServiceStandIn.markPaid("remove_ads_menu");
        removeAds(main);
        assertTrue(StoreHost.answerPurchase(app));
        // The acknowledgement lands later, so the test waits for it before checking the flag, the
        // saved state and the hidden container.
        AppHost.await(() -> BillingServiceStandIn.isAcknowledged("remove_ads_menu"));
        assertTrue(MainActivity.adRemoved);
        assertTrue(savedRemoved(main));
        assertEquals(View.GONE, main.findViewById(R.id.adContainer).getVisibility());

        // A third try stops inside the app with an error dialog and opens no purchase screen.
        removeAds(main);
        assertEquals("Error: " + main.getString(R.string.ads_already_removed), lastError());
        assertFalse(StoreHost.answerPurchase(app));

        // A new start with the saved state gone restores the owned purchase from the store.
        main.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        // The static flag is cleared too, so only the purchases query at the new start can set it
        // again.
        MainActivity.adRemoved = false;
        MainActivity again = next(true);
        AppHost.await(() -> MainActivity.adRemoved);
        assertTrue(savedRemoved(again));
        assertFalse(bannerShown(again));
    }

    @Test
    public void donateBuysTheChosenTierAndThePaidDonationIsConsumed() {
        MainActivity main = start(true);
        // Both tiers are marked paid first, so each confirmed donation completes.
        BillingServiceStandIn.markPaid("bronze_donation");
        BillingServiceStandIn.markPaid("gold_donation");

        AlertDialog dialog = openDonation(main);
        // Confirming without a choice buys bronze_donation, the default selection, as the consume
        // count shows.
        dialog.findViewById(R.id.btn_donate_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(StoreHost.answerPurchase(app));
        // Donations are consumed rather than kept, so the wait is for one consume of that product.
        AppHost.await(() -> BillingServiceStandIn.consumedCount("bronze_donation") == 1);

        // Checking gold before confirming buys and consumes gold_donation instead.
        dialog = openDonation(main);
        ((RadioGroup) dialog.findViewById(R.id.rg_donation)).check(R.id.cb_gold);
        dialog.findViewById(R.id.btn_donate_confirm).performClick();
        assertTrue(StoreHost.answerPurchase(app));
        AppHost.await(() -> BillingServiceStandIn.consumedCount("gold_donation") == 1);
        // Once consumed, gold_donation is no longer owned and could be bought again.
        assertFalse(BillingServiceStandIn.isOwned("gold_donation"));

        dialog = openDonation(main);
        // Cancel closes the dialog without any purchase, so there is no screen to answer.
        dialog.findViewById(R.id.btn_donate_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(StoreHost.answerPurchase(app));
    }

    /**
     * Opens the donation dialog from its button and returns it, failing the test if it did not
     * show.
     */
    static AlertDialog openDonation(MainActivity main) {
        main.findViewById(R.id.btn_donate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A service whose product details come from a function; it records calls, answering OK. */
    static final class Service implements IInAppBillingService {
        /**
         * Entries such as details:20, consume:t2 or ack:t3, in call order; the methods that add to
         * it are synchronized.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Maps the requested ids to the answer Bundle; each test sets it before querying.
         */
        Function<ArrayList<String>, Bundle> details;

        /**
         * RESPONSE_CODE 0 is Play Billing's OK; a null key gives a bundle carrying the code alone.
         */
        static Bundle ok(String key, ArrayList<String> list) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            if (key != null) bundle.putStringArrayList(key, list);
            return bundle;
        }

        /**
         * Paths the tests never use answer null or 0; only details, consume and acknowledge matter
         * here.
         */
        public IBinder asBinder() { return null; }
        public int isBillingSupported(int v, String p, String t, Bundle e) { return 0; }
        public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return null; }
        public Bundle getBuyIntentExtraParams(int v, String p, String s, String t, String d, Bundle e) { return null; }
        public Bundle getPurchases(int v, String p, String t, String c, Bundle e) { return null; }
        public synchronized Bundle getSkuDetailsExtraParams(int v, String p, String t, Bundle request, Bundle e) {
            // Records the chunk size before answering, which is how the test sees requests of 20
            // ids.
            calls.add("details:" + request.getStringArrayList("ITEM_ID_LIST").size());
            return details.apply(request.getStringArrayList("ITEM_ID_LIST"));
        }
        public synchronized Bundle consumePurchase(int v, String p, String token, Bundle e) { calls.add("consume:" + token); return ok(null, null); }
        public synchronized Bundle acknowledgePurchase(int v, String p, String token, Bundle e) { calls.add("ack:" + token); return ok(null, null); }
    }

    static MainActivity startWith(Service service) {
        MainActivity main = start(true);
        // Replaces the service that the already set-up client calls, so later billing calls reach
        // this Service.
        main.billingClient.billingService = service;
        return main;
    }

    /** Runs BillingTask's product-details branch for ids p0..p(n-1): the list it publishes, or null. */
    static List<ProductDetails> query(MainActivity main, int n) throws Exception {
        // Cleared first, so a null result can only mean this query published no list.
        main.productDetailsList = null;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            QueryProductDetailsParams.Product.Builder product = new QueryProductDetailsParams.Product.Builder();
            // Products p0, p1 and so on, all of type inapp, built by setting the builder's fields
            // directly.
            product.productId = "p" + i;
            product.productType = "inapp";
            products.add(new QueryProductDetailsParams.Product(product));
        }
        QueryProductDetailsParams.Builder builder = new QueryProductDetailsParams.Builder();
        builder.productList = zzu.zzk(products);
        // Type 1 selects the product-details branch; call runs it on the test thread, and the list
        // is read right after.
        new BillingTask(main.billingClient, new QueryProductDetailsParams(builder), new ProductDetailsCallback(main), 1).call();
        return main.productDetailsList;
    }

    /**
     * Sets one answer, queries a single id, and expects no list plus the given log line.
     */
    static void fails(MainActivity main, Service service, Function<ArrayList<String>, Bundle> answer, String log) throws Exception {
        service.details = answer;
        assertNull(query(main, 1));
        assertTrue(log, logged(log));
    }

    @Test
    public void productDetailsComeInChunksOf20AndAnyFailureKeepsTheOldList() throws Exception {
        Service service = new Service();
        MainActivity main = startWith(service);
        // Valid JSON for every id except p44.
        service.details = ids -> {
            ArrayList<String> json = new ArrayList<>();
            ids.forEach(id -> json.add(id.equals("p44") ? "{bad" : "{\"productId\":\"" + id + "\",\"type\":\"inapp\"}"));
            return Service.ok("DETAILS_LIST", json);
        };
        // Chunks hold 20 ids: 40 ids make two full requests, while 45 make 20, 20 and 5, with p44
        // last in the third.
        assertEquals(40, query(main, 40).size());
        assertEquals(List.of("details:20", "details:20"), service.calls);
        // p44 is bad JSON: the chunks before it are discarded too.
        assertNull(query(main, 45));
        assertTrue(logged("Got a JSON exception trying to decode ProductDetails"));
        // Each remaining case is one way a details call can fail; each must leave no list and log
        // its own line.
        fails(main, service, ids -> { throw new IllegalStateException("dead"); }, "got a remote exception");
        fails(main, service, ids -> null, "got empty product details response");
        Bundle failed = new Bundle();
        failed.putInt("RESPONSE_CODE", 4);
        // A nonzero code is logged with its number.
        fails(main, service, ids -> failed, "Response code: 4");
        // OK with no details key and OK with a null list are told apart in the log.
        fails(main, service, ids -> Service.ok(null, null), "neither an error nor a product detail list");
        fails(main, service, ids -> Service.ok("DETAILS_LIST", null), "got null response list");
    }

    @Test
    public void withoutTheStoreSetupReportsUnavailableAndAdsStart() {
        // Without the store, setup fails, yet ads still start: the banner does not depend on
        // billing.
        MainActivity main = start(false);
        assertFalse(main.billingClient.isReady());
        assertTrue(logged("Billing service unavailable on device."));
        assertTrue(bannerShown(main));
    }

    @Test
    public void launchBillingFlowRetriesAConnectionThenAsksToCheckTheInternet() {
        MainActivity main = start(false);
        // Without a ready client, the flow first tries to reconnect and marks billingConnecting.
        main.launchBillingFlow("gold_donation");
        assertTrue(main.billingConnecting);
        // After 1000 ms ConnectRetryRunnable runs the flow again, finds no connection, and shows
        // the internet error.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Error: " + main.getString(R.string.please_check_internet), lastError());

        AlertDialog retried = ShadowAlertDialog.getLatestAlertDialog();
        // With billingConnecting cleared and no active network, the flow skips the reconnect and
        // reports at once in a new dialog.
        main.billingConnecting = false;
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.launchBillingFlow("gold_donation");
        assertFalse(main.billingConnecting);
        assertNotSame(retried, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Error: " + main.getString(R.string.please_check_internet), lastError());
        // No purchase screen was opened in either case.
        assertFalse(StoreHost.answerPurchase(app));
    }

    @Test
    public void launchBillingFlowStopsOnAStoreErrorAndRequeriesMissingDetails() {
        MainActivity main = start(true);
        // Buys remove_ads_menu once, so the store owns it.
        BillingServiceStandIn.markPaid("remove_ads_menu");
        main.launchBillingFlow("remove_ads_menu");
        assertTrue(StoreHost.answerPurchase(app));
        AppHost.await(() -> BillingServiceStandIn.isAcknowledged("remove_ads_menu"));
        // With adRemoved cleared, a second buy of the owned product reaches the store and is
        // refused with code 7, Play Billing's ITEM_ALREADY_OWNED, and no screen opens.
        MainActivity.adRemoved = false;
        main.launchBillingFlow("remove_ads_menu");
        assertTrue(logged("Unable to buy item, Error response code: 7"));
        assertFalse(StoreHost.answerPurchase(app));

        // With an empty details list, the flow shows the internet error and queries details again;
        // the await sees all six return.
        main.productDetailsList = new ArrayList<>();
        main.launchBillingFlow("gold_donation");
        assertEquals("Error: " + main.getString(R.string.please_check_internet), lastError());
        AppHost.await(() -> main.productDetailsList.size() == 6);
    }

    @Test
    public void handlePurchaseSkipsPendingAcknowledgesOnceAndActsPerProductId() throws Exception {
        Service service = new Service();
        MainActivity main = startWith(service);
        // purchaseState 4 is what Purchase reports as pending, so t1 gets no call.
        main.handlePurchase(new Purchase("{\"productId\":\"remove_ads_menu\",\"purchaseState\":4,\"acknowledged\":false,\"purchaseToken\":\"t1\"}", ""));
        // Without an acknowledged field the purchase counts as acknowledged, so gold_donation
        // gives only consume:t2 and the unknown id adds nothing.
        main.handlePurchase(new Purchase("{\"productIds\":[\"gold_donation\",\"unknown\"],\"purchaseToken\":\"t2\"}", ""));
        // silver_donation is not yet acknowledged, so it is acknowledged first and then consumed.
        main.handlePurchase(new Purchase("{\"productId\":\"silver_donation\",\"acknowledged\":false,\"purchaseToken\":\"t3\"}", ""));
        // Waits for all three calls, as handlePurchase returns before they are made.
        AppHost.await(() -> service.calls.size() == 3);
        assertEquals(List.of("consume:t2", "ack:t3", "consume:t3"), service.calls);

        MainActivity.adRemoved = false;  // set by the acknowledge's OK
        // An already acknowledged remove_ads_menu sets adRemoved at once, with no further service
        // call.
        main.handlePurchase(new Purchase("{\"productId\":\"remove_ads_menu\",\"acknowledged\":true,\"token\":\"t4\"}", ""));
        assertTrue(MainActivity.adRemoved);
        assertEquals(3, service.calls.size());
    }

    @Test
    public void timeoutsCancelTheirRequestAndHandTheListenersAborted() {
        MainActivity main = start(true);
        BillingClientImpl client = main.billingClient;
        // The list from setup, kept so the test can prove the aborted details answer left it in
        // place.
        List<ProductDetails> details = main.productDetailsList;
        List<BillingResult> owned = new ArrayList<>();
        // The lambda is the whole ConsumeHandler, and the timeout answer reaches it through
        // onConsumeResponse.
        ConsumeHandler purchases = (result, list) -> owned.add(result);
        CountDownLatch never = new CountDownLatch(1);
        // stuck waits on a latch that is never counted down, so only the timeout can end each
        // request.
        Callable<Object> stuck = () -> { never.await(); return null; };
        ConsumeParams consume = new ConsumeParams();
        consume.purchaseToken = "t";
        // Four requests, each with a 30 000 ms timeout and the runnable the client runs when it
        // expires: owned purchases, product details, the purchase listener and a consume.
        Future<?> query = client.schedule(stuck, 30000L, new BillingRunnable(purchases, 0), client.getHandler());
        client.schedule(stuck, 30000L, new BillingRunnable(new ProductDetailsCallback(main), 1), client.getHandler());
        client.schedule(stuck, 30000L, new ListenerNotifier(main.purchaseListener), client.getHandler());
        client.schedule(stuck, 30000L, new DispatchRunnable(new ConsumeCallbackHandler(), consume, 1), client.getHandler());
        // At 29 999 ms, one short of the timeout, nothing has fired yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(29999));
        assertTrue(owned.isEmpty());
        // The last millisecond fires every timeout: the query future is cancelled and the handler
        // gets ABORTED.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(query.isCancelled());
        assertEquals(1, owned.size());
        assertSame(BillingResults.ABORTED, owned.get(0));
        // The aborted details answer must not replace the list, and the aborted purchase answer
        // must not remove ads.
        assertSame(details, main.productDetailsList);
        assertFalse(MainActivity.adRemoved);
    }
}
