/*
 * Runs the app's main screen: a navigation drawer that swaps fragments in one content frame, a
 * banner ad, rationed interstitial ads, and in-app purchases through a billing client. onCreate
 * fills the product id list, starts the billing connection, reads drawable items from an XML
 * resource and builds the drawer. When billing setup succeeds, owned purchases are queried and
 * product details are stored in productDetailsList, which launchBillingFlow later needs to build a
 * buy intent. If setup fails, ads start instead. Purchase updates pass from onPurchasesUpdated
 * into handlePurchase, which acknowledges purchases, records ad removal or consumes donations. Ad
 * state is shared through the static adRemoved and adShownCount and the preference keys
 * isAdRemoved, adCount, adShownCount and setTime.
 */
package com.elbelix.os16.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import callbacks.ConsumeCallbackHandler;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;
import com.google.android.gms.internal.play_billing.zzz;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.elbelix.pack.os16.R;

import billing.AcknowledgeParams;
import billing.BillingClientImpl;
import billing.BillingFlowParams;
import billing.BillingResult;
import billing.BillingResults;
import billing.BillingRunnable;
import billing.BillingSetupListener;
import billing.BillingTask;
import billing.BroadcastManager;
import billing.ConsumeParams;
import billing.ConsumeTask;
import billing.DispatchRunnable;
import billing.PurchasesUpdatedListener;
import billing.ListenerNotifier;
import billing.ProductDetails;
import billing.ProductDetailsListener;
import billing.BuyIntentTask;
import billing.PurchaseListener;
import billing.PurchasesReceiver;
import billing.QueryProductDetailsParams;
import billing.ServiceConnectionImpl;

import listener.BannerAdListener;
import listener.ConnectRetryRunnable;
import listener.HeaderMenuClickListener;
import listener.InterstitialLoadCallback;
import listener.MenuClickListener;
import listener.PurchasesCallback;
import listener.ShareClickListener;

import app.dialog.LauncherMessageDialog;
import app.dialog.RatingDialog;

import app.fragment.HomeFragment;
import app.fragment.IconsFragment;
import app.fragment.WallpapersFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import model.DrawableItem;

import util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    /**
     * Static, so every instance sees the same value. initAds reloads it from isAdRemoved in the
     * activity's private preferences, and a successful purchase or acknowledgement sets it true.
     * While it is true, showInterstitialAd does nothing and launchBillingFlow refuses
     * remove_ads_menu.
     */
    public static boolean adRemoved;
    /**
     * Counts interstitial loads started in the current timing window. showInterstitialAd resets it
     * to 0 when a new window begins. It is persisted through AppUtils.saveAdShownCount and read
     * back from default preferences in onCreate.
     */
    public static int adShownCount;
    public AdView adView;
    /**
     * Counts calls to showInterstitialAd since the last interstitial load. A load is considered
     * only once this exceeds 2. It is persisted under adCount and reloaded in onCreate and
     * onActivityResult.
     */
    public int adCount = 0;
    /**
     * Guards the one-time drawer and first-fragment setup at the end of onCreate, which clears it.
     */
    public boolean firstCreate = true;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView titleView;
    /**
     * Holds one item per item tag in R.xml.drawable, built from that tag's drawable attribute in
     * document order.
     */
    public ArrayList<DrawableItem> drawables = new ArrayList<>();

    public BillingClientImpl billingClient;
    /**
     * Stays null until ProductDetailsCallback receives a non-empty OK answer. launchBillingFlow
     * can only start a purchase for ids found in this list.
     */
    public List<ProductDetails> productDetailsList;
    /**
     * Set true when launchBillingFlow starts a connection and false once it finds the client
     * ready. While true, further taps only show the error dialog instead of connecting again.
     */
    public boolean billingConnecting;
    /**
     * Built on the first interstitial load and reused for later ones.
     */
    public AdRequest adRequest;
    /**
     * Overlay shown while an interstitial loads. onBackPressed ignores back presses while it is
     * visible, and loadingTimer hides it after 10 seconds.
     */
    public LinearLayout adLoadingLayout;
    public CountDownTimer loadingTimer;
    /**
     * Filled in onCreate before connectBillingClient. queryProductDetails throws if it is empty.
     */
    public ArrayList<String> productIds;

    /**
     * Set to the requested id at the start of every launchBillingFlow call, including calls that
     * are then refused.
     */
    public String pendingProductId = "";
    /**
     * Read by initAds. When it is true and a banner already exists, the banner is not loaded
     * again.
     */
    public boolean adLoadRequested = false;

    /**
     * Replaces activity.adView with a new smart banner so the lifecycle methods pause, resume and
     * destroy the current one. Adds it to the container and starts loading it. Each call adds
     * another view to the container, so callers decide when a reload is needed.
     */
    public static void loadBannerAd(final MainActivity activity, final LinearLayout adContainer) {
        activity.adView = new AdView(activity);
        activity.adView.setAdSize(AdSize.SMART_BANNER);
        activity.adView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));
        adContainer.addView(activity.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.adView.loadAd(adRequest);
        activity.adView.setAdListener(new BannerAdListener(activity));
    }

    /**
     * Rations interstitials. Below the threshold or when offline, the else branch only increments
     * and persists adCount. Once adCount reaches 3 while online, the elapsed time since setTime
     * decides the outcome. Example: the gap is 30 and adShownCount is 1, so an ad loads and
     * adShownCount becomes 2. On the next call the gap is 40 and adShownCount is 2, so neither
     * branch runs and adCount stays above 2. Any call after the gap passes 60 restarts the window
     * and loads again.
     */
    public final void showInterstitialAd() {
        if (!adRemoved) {
            if (adCount > 2 && AppUtils.isOnline(this)) {
                // The gap is measured against the saved time before the window is reset. The
                // condition at the second if therefore still uses the old window's gap, even just
                // after setTime is rewritten.
                long timeGap = AppUtils.elapsedSince(AppUtils.getSavedTime(this));
                if (AppUtils.getSavedTime(this).isEmpty() || timeGap > 60) {
                    // Starts a new window by storing the current time under setTime in this
                    // pattern and clearing the shown count, both in memory and in preferences.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentDateTimeString = format.format(Calendar.getInstance().getTime());
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putString("setTime", currentDateTimeString);
                    editor.apply();
                    adShownCount = 0;
                    AppUtils.saveAdShownCount(this, adShownCount);
                }
                // A load goes ahead while the window is open and fewer than two loads have
                // started, or once the window has expired. At a gap of exactly 60 neither side
                // holds.
                if ((timeGap < 60 && adShownCount < 2) || timeGap > 60) {
                    AppUtils.saveAdShownCount(this, ++adShownCount);
                    // Resetting adCount means three more counted calls are needed before the next
                    // load is considered.
                    adCount = 0;
                    AppUtils.saveAdCount(this, adCount);
                    // The overlay appears before the load request so that back presses are held
                    // off until the callback or the timer hides it.
                    adLoadingLayout.setVisibility(View.VISIBLE);
                    if (adRequest == null) {
                        adRequest = new AdRequest.Builder().build();
                    }
                    // InterstitialLoadCallback gets the loaded ad or the failure. Nothing here
                    // waits for it.
                    InterstitialAd.load(this, getString(R.string.admob_interstitial), adRequest, new InterstitialLoadCallback(this));
                    // The 10-second timer ensures the overlay goes away even if the load callback
                    // never hides it.
                    loadingTimer.start();
                }
            } else
                AppUtils.saveAdCount(this, ++adCount);
        }
    }

    /**
     * Prefixes the message with "Error: " and shows a dialog with a single neutral OK button.
     * Nothing is shown once the activity is finishing, and any exception from show is printed
     * rather than thrown.
     */
    public final void showErrorDialog(String error) {
        String errorText = "Error: " + error;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(errorText)
                .setNeutralButton(getString(R.string.ok), null);
        if (!isFinishing()) {
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One shared listener receives the result of every acknowledgement started by handlePurchase.
     */
    public ResultListener purchaseListener = new ResultListener();

    /** Hears the store's answer to acknowledging a purchase: OK removes ads. */
    public final class ResultListener implements PurchaseListener {
        @Override
        public final void onResult(@NonNull BillingResult result) {
            // Only response code 0 counts as success. The flag is written to the activity's
            // private preferences, where initAds reads it back, and initAds then empties and hides
            // the ad container.
            if (result.responseCode == 0) {
                adRemoved = true;
                SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
                pref.putBoolean("isAdRemoved", adRemoved);
                pref.apply();
                initAds();
            }
        }
    }

    /**
     * Ignores purchases whose purchaseState is 4. A missing state defaults to 1 and is processed.
     * Purchases with acknowledged false are acknowledged first; a missing flag counts as already
     * acknowledged. Then each product id in the purchase is handled on its own. Example: a
     * purchase listing productIds ["remove_ads_menu"] with acknowledged false is acknowledged, and
     * adRemoved is stored as true.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.parsedJson.optInt("purchaseState", 1) != 4) {
            // Acknowledge the purchase if the store has not recorded it yet
            if (!purchase.parsedJson.optBoolean("acknowledged", true)) {
                JSONObject purchaseJson = purchase.parsedJson;
                // The token comes from token, falling back to purchaseToken. optString yields an
                // empty string when both are absent, and that case is reported below as
                // INVALID_PURCHASE_TOKEN.
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgeParams acknowledgeParams = new AcknowledgeParams();
                acknowledgeParams.purchaseToken = purchaseToken;
                BillingClientImpl client = billingClient;
                ResultListener listener = purchaseListener;
                // The checks run in order, and each failure is reported to the same listener. When
                // the client cannot schedule the task within the 30000 ms limit, schedule returns
                // null and the client's not-ready result is reported instead.
                if (!client.isReady()) {
                    listener.onResult(BillingResults.SERVICE_DISCONNECTED);
                } else if (TextUtils.isEmpty(acknowledgeParams.purchaseToken)) {
                    zzb.zzo("BillingClient", "Please provide a valid purchase token.");
                    listener.onResult(BillingResults.INVALID_PURCHASE_TOKEN);
                } else if (!client.apiVersion9Supported) {
                    listener.onResult(BillingResults.ACKNOWLEDGE_NOT_SUPPORTED);
                } else if (client.schedule(new BillingTask(client, acknowledgeParams, listener, 3), 30000L,
                        new ListenerNotifier(listener), client.getHandler()) == null) {
                    listener.onResult(client.getNotReadyResult());
                }
            }

            // Ids come from the productIds array when present, otherwise from the single productId
            // field. With neither key, the list stays empty and the loop below does nothing.
            ArrayList<String> productIds = new ArrayList<>();
            if (purchase.parsedJson.has("productIds")) {
                JSONArray productIdsArray = purchase.parsedJson.optJSONArray("productIds");
                if (productIdsArray != null) {
                    for (int i = 0; i < productIdsArray.length(); i++) {
                        productIds.add(productIdsArray.optString(i));
                    }
                }
            } else if (purchase.parsedJson.has("productId")) {
                productIds.add(purchase.parsedJson.optString("productId"));
            }

            // Each id is matched separately, so a purchase listing several products can both
            // remove ads and consume a donation. Unknown ids are ignored.
            for (int i = 0; i < productIds.size(); i++) {
                switch (productIds.get(i)) {
                    case "remove_ads_menu": {
                        // Persists the flag at once. Hiding the banner happens through initAds,
                        // which ResultListener calls after a successful acknowledgement.
                        adRemoved = true;
                        SharedPreferences.Editor pref = getPreferences(MODE_PRIVATE).edit();
                        pref.putBoolean("isAdRemoved", adRemoved);
                        pref.apply();
                        break;
                    }

                    // Donations are consumed so they can be bought again
                    case "gold_donation":
                    case "silver_donation":
                    case "diamond_donation":
                    case "bronze_donation":
                    case "platinum_donation": {
                        // The consume uses the same token rule as the acknowledgement above.
                        JSONObject purchaseJson = purchase.parsedJson;
                        String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        ConsumeParams consumeParams = new ConsumeParams();
                        consumeParams.purchaseToken = purchaseToken;
                        ConsumeCallbackHandler consumeListener = new ConsumeCallbackHandler();
                        BillingClientImpl client = billingClient;
                        // A disconnected client skips the consume without any report or retry from
                        // here.
                        if (!client.isReady()) {
                            break;
                        }
                        // ConsumeCallbackHandler receives the consume outcome. The not-ready
                        // result fetched on a scheduling failure is not used.
                        if (client.schedule(new ConsumeTask(client, consumeParams, consumeListener), 30000L,
                                new DispatchRunnable(consumeListener, consumeParams, 1), client.getHandler()) == null) {
                            client.getNotReadyResult();
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Creates the billing client once and reuses it on later calls. The setup listener is called
     * directly with a fixed result when the client is already ready, already connecting, closed,
     * or when binding fails. In those cases queryProductDetails or initAds runs inside this call.
     * Only after a successful bind is the listener handed to ServiceConnectionImpl.
     */
    public final void connectBillingClient() {
        if (billingClient == null) {
            billingClient = new BillingClientImpl(true, this, this);
        }
        BillingClientImpl client = billingClient;
        final BillingSetupListener setupListener = new BillingSetupListener() {
            @Override
            public final void onSetupFinished(@NonNull BillingResult result) {
                // On code 0, owned inapp purchases are queried through PurchasesCallback, and
                // product details are fetched whatever that query returns. Any other code falls
                // through to initAds so that ads still start without billing.
                if (result.responseCode == 0) {
                    MainActivity activity = MainActivity.this;
                    BillingClientImpl activityClient = activity.billingClient;
                    PurchasesCallback purchasesCallback = new PurchasesCallback(activity);
                    if (!activityClient.isReady()) {
                        purchasesCallback.onQueryPurchasesResponse(BillingResults.SERVICE_DISCONNECTED, zzu.zzl());
                    } else if (TextUtils.isEmpty("inapp")) {
                        zzb.zzo("BillingClient", "Please provide a valid product type.");
                        purchasesCallback.onQueryPurchasesResponse(BillingResults.INVALID_PRODUCT_TYPE, zzu.zzl());
                    } else if (activityClient.schedule(new BillingTask(activityClient, "inapp", purchasesCallback, 2), 30000L,
                            new BillingRunnable(purchasesCallback, 0), activityClient.getHandler()) == null) {
                        purchasesCallback.onQueryPurchasesResponse(activityClient.getNotReadyResult(), zzu.zzl());
                    }
                    MainActivity.this.queryProductDetails();
                } else
                    MainActivity.this.initAds();
            }
        };
        if (client.isReady()) {
            zzb.zzn("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onSetupFinished(BillingResults.ALREADY_CONNECTED);
        } else if (client.connectionState == 1) {
            zzb.zzo("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onSetupFinished(BillingResults.ALREADY_CONNECTING);
        } else if (client.connectionState == 3) {
            zzb.zzo("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onSetupFinished(BillingResults.SERVICE_DISCONNECTED);
        } else {
            // Marked connecting before the bind so that a second call made meanwhile takes the
            // already-connecting branch.
            client.connectionState = 1;
            BroadcastManager broadcastManager = client.broadcastHolder.broadcastManager;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
            PurchasesReceiver receiver = broadcastManager.receiver;
            Context context = broadcastManager.context;
            // The registered flag keeps the purchase broadcast receiver from being registered
            // twice across repeated connection attempts.
            if (!receiver.registered) {
                context.registerReceiver(receiver.manager.receiver, filter);
                receiver.registered = true;
            }
            zzb.zzn("BillingClient", "Starting in-app billing setup.");
            client.serviceConnection = new ServiceConnectionImpl(client, setupListener);
            // Bind to the Play Store's billing service
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first service resolving the billing bind action is tried, and only if it
            // belongs to com.android.vending and has a class name.
            List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        // The client's library version travels with the bind request.
                        bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                        if (client.context.bindService(bindIntent, client.serviceConnection, Context.BIND_AUTO_CREATE)) {
                            zzb.zzn("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zzb.zzo("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zzb.zzo("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Reached when no service is found, the package does not match, or bindService returns
            // false. The state returns to 0 so a later call can try again.
            client.connectionState = 0;
            zzb.zzn("BillingClient", "Billing service unavailable on device.");
            setupListener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
        }
    }

    /**
     * Builds one inapp product entry per id in productIds. With the six ids set in onCreate, that
     * gives six entries. A null id or an empty list throws before any query is made. Every entry
     * is inapp here, so hasSubs stays false and the mixed-type check passes. Exceptions from the
     * asynchronous query itself are caught and printed.
     */
    public final void queryProductDetails() {
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        boolean hasInApp = false;
        for (int i = 0; i < productIds.size(); i++) {
            QueryProductDetailsParams.Product.Builder productBuilder = new QueryProductDetailsParams.Product.Builder();
            String productId = productBuilder.productId = productIds.get(i);
            productBuilder.productType = "inapp";
            if (productId == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            products.add(new QueryProductDetailsParams.Product(productBuilder));
        }
        QueryProductDetailsParams.Builder queryBuilder = new QueryProductDetailsParams.Builder();
        if (products.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        boolean hasSubs = false;
        for (QueryProductDetailsParams.Product product : products) {
            hasInApp |= product.productType.equals("inapp");
            hasSubs |= product.productType.equals("subs");
        }
        if (hasInApp && hasSubs) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        queryBuilder.productList = zzu.zzk(products);
        try {
            billingClient.queryProductDetailsAsync(new QueryProductDetailsParams(queryBuilder), new ProductDetailsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hears the product details query: a non-empty OK answer becomes productDetailsList. */
    public static final class ProductDetailsCallback implements ProductDetailsListener {
        /**
         * Held so that the answer can be written back to this activity's productDetailsList.
         */
        public final MainActivity activity;

        public ProductDetailsCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
            // A failed or empty answer leaves any earlier list in place.
            if (billingResult.responseCode == 0 && list != null && !list.isEmpty())
                activity.productDetailsList = list;
        }
    }

    /**
     * Always reloads adRemoved from preferences first. If ads are allowed, the banner is created
     * in the MobileAds initialization callback. It is skipped only when a banner already exists
     * and adLoadRequested is true. If ads were removed, any banner views are dropped and the
     * container is hidden.
     */
    public final void initAds() {
        adRemoved = getPreferences(MODE_PRIVATE).getBoolean("isAdRemoved", false);
        if (!adRemoved) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    LinearLayout adContainer = findViewById(R.id.adContainer);
                    adContainer.setVisibility(View.VISIBLE);
                    if (adView != null) {
                        if (!adLoadRequested)
                            loadBannerAd(MainActivity.this, adContainer);
                    } else
                        loadBannerAd(MainActivity.this, adContainer);
                }
            });
        } else {
            LinearLayout adContainer = findViewById(R.id.adContainer);
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only code 0 with a list is handled, and each purchase goes through handlePurchase. All other
     * results are ignored here.
     */
    public final void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Starts a purchase for one product id. A ready client with details builds and validates the
     * flow parameters, checks the client's capabilities, fetches a buy intent and starts
     * ProxyBillingActivity with it. Without details it shows an error and queries them again. A
     * disconnected client connects if the device is online and no connection is pending, then
     * schedules a retry. If the id is missing from productDetailsList, nothing happens and no
     * message is shown.
     */
    public final void launchBillingFlow(String id) {
        pendingProductId = id;
        if (id.equals("remove_ads_menu") && adRemoved) {
            showErrorDialog(getString(R.string.ads_already_removed));
            return;
        }
        if (billingClient != null && billingClient.isReady()) {
            // Clearing the flag lets a later call start a new connection if the client
            // disconnects.
            billingConnecting = false;
            if (productDetailsList != null && productDetailsList.size() > 0) {
                for (int i = 0; i < productDetailsList.size(); i++) {
                    // Only the first matching entry is used, because the return at the end of this
                    // block also ends the loop.
                    if (productDetailsList.get(i).productId.equals(id)) {
                        ProductDetails productDetails = productDetailsList.get(i);
                        ArrayList<BillingFlowParams.ProductDetailsParams> detailsParams = new ArrayList<>();
                        BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = new BillingFlowParams.ProductDetailsParams.Builder();
                        paramsBuilder.productDetails = productDetails;
                        if (productDetails.getOfferDetails() != null) {
                            paramsBuilder.offerToken = productDetails.getOfferDetails().offerToken;
                        }
                        zzm.zzc(paramsBuilder.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                        zzm.zzc(paramsBuilder.offerToken, "offerToken is required for constructing ProductDetailsParams.");
                        detailsParams.add(new BillingFlowParams.ProductDetailsParams(paramsBuilder));
                        // productParams holds exactly one entry here, so the type and package-name
                        // checks below only compare it with itself.
                        ArrayList<BillingFlowParams.ProductDetailsParams> productParams = new ArrayList<>(detailsParams);
                        boolean hasProducts = !productParams.isEmpty();
                        if (!hasProducts) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        BillingFlowParams.ProductDetailsParams firstParams = productParams.get(0);
                        for (int index = 0; index < productParams.size(); index++) {
                            BillingFlowParams.ProductDetailsParams params = productParams.get(index);
                            if (params == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (index != 0 && !params.productDetails.productType.equals(firstParams.productDetails.productType)
                                    && !params.productDetails.productType.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                        String packageName = firstParams.productDetails.json.optString("packageName");
                        for (BillingFlowParams.ProductDetailsParams params : productParams) {
                            if (!firstParams.productDetails.productType.equals("play_pass_subs")
                                    && !params.productDetails.productType.equals("play_pass_subs")
                                    && !packageName.equals(params.productDetails.json.optString("packageName"))) {
                                throw new IllegalArgumentException("All products must have the same package name.");
                            }
                        }
                        BillingFlowParams flowParams = new BillingFlowParams();
                        // True when the product JSON carries a non-empty packageName. This is what
                        // makes the extra-params test below require extraParamsSupported.
                        flowParams.hasPackageName = hasProducts && !productParams.get(0).productDetails.json.optString("packageName").isEmpty();
                        flowParams.accountId = null;
                        flowParams.profileId = null;
                        // Both inputs are null, so hasOldPurchase is 0 and
                        // hasExternalTransactionId is false, and the conflict check cannot throw.
                        int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                        if (hasOldPurchase != 0 && hasExternalTransactionId) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        // No old purchase and replace mode 0, so the request carries no
                        // subscription replacement.
                        BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
                        updateParams.oldPurchaseToken = null;
                        updateParams.replaceMode = 0;
                        flowParams.subscriptionUpdateParams = updateParams;
                        flowParams.skuDetailsList = new ArrayList<>();
                        flowParams.extraOptionEnabled = false;
                        flowParams.productDetailsParamsList = zzu.zzk(productParams);

                        // Readiness is checked again because the client may have disconnected
                        // since the check at the top. From here on, failures are reported through
                        // notifyPurchaseResult rather than a dialog.
                        BillingClientImpl client = billingClient;
                        if (!client.isReady()) {
                            client.notifyPurchaseResult(BillingResults.SERVICE_DISCONNECTED);
                            return;
                        }
                        ArrayList skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(flowParams.skuDetailsList);
                        List productParamsList = flowParams.productDetailsParamsList;
                        SkuDetails skuDetails = (SkuDetails) zzz.zza(skuDetailsList, null);
                        BillingFlowParams.ProductDetailsParams firstProduct = (BillingFlowParams.ProductDetailsParams) zzz.zza(productParamsList, null);
                        if (skuDetails != null) {
                            throw null;
                        }
                        ProductDetails firstDetails = firstProduct.productDetails;
                        String productId = firstDetails.productId;
                        String productType = firstDetails.productType;
                        if (productType.equals("subs") && !client.subscriptionsSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support subscriptions.");
                            client.notifyPurchaseResult(BillingResults.SUBSCRIPTIONS_NOT_SUPPORTED);
                            return;
                        }
                        // The expression is 1 when any extra setting is present. With the values
                        // set above, that happens exactly when hasPackageName is true, and the
                        // flow then stops unless the client supports extra params.
                        if ((flowParams.accountId == null && flowParams.profileId == null
                                && flowParams.subscriptionUpdateParams.replaceMode == 0 && !flowParams.hasPackageName
                                && !flowParams.extraOptionEnabled ? 0 : 1) != 0 && !client.extraParamsSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support extra params for buy intent.");
                            client.notifyPurchaseResult(BillingResults.EXTRA_PARAMS_NOT_SUPPORTED);
                            return;
                        }
                        // skuDetailsList starts as a copy of the empty list set above, so this
                        // multi-item check cannot trigger for this flow.
                        if (skuDetailsList.size() > 1 && !client.multiItemSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support multi-item purchases.");
                            client.notifyPurchaseResult(BillingResults.MULTI_ITEM_NOT_SUPPORTED);
                            return;
                        }
                        if (!productParamsList.isEmpty() && !client.productDetailsSupported) {
                            zzb.zzo("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                            client.notifyPurchaseResult(BillingResults.PRODUCT_DETAILS_NOT_SUPPORTED);
                            return;
                        }
                        Future future;
                        // With extra-params support, a bundle describes the request. Otherwise a
                        // plain BillingTask with mode 0 asks for the buy intent.
                        if (client.extraParamsSupported) {
                            Bundle bundle = zzb.zzf(flowParams, client.apiVersion9Supported, client.primaryBundleFlag,
                                    client.secondaryBundleFlag, client.libraryVersion);
                            if (!skuDetailsList.isEmpty()) {
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                Iterator iterator = skuDetailsList.iterator();
                                if (iterator.hasNext()) {
                                    iterator.next();
                                    throw null;
                                }
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (skuDetailsList.size() > 1) {
                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                    if (1 < skuDetailsList.size()) {
                                        skuDetailsList.get(1);
                                        throw null;
                                    }
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            } else {
                                // This branch runs because skuDetailsList is empty. Example: a
                                // single gold_donation product with offer token T gives
                                // SKU_OFFER_ID_TOKEN_LIST [T] and no additionalSkus, because
                                // position 0 is sent separately as productId. A skuDetailsToken is
                                // added only when it is non-empty.
                                ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                ArrayList<String> offerTokens = new ArrayList<>();
                                for (int position = 0; position < productParamsList.size(); position++) {
                                    BillingFlowParams.ProductDetailsParams params = (BillingFlowParams.ProductDetailsParams) productParamsList.get(position);
                                    ProductDetails paramsDetails = params.productDetails;
                                    if (!paramsDetails.skuDetailsToken.isEmpty()) {
                                        skuDetailsTokens.add(paramsDetails.skuDetailsToken);
                                    }
                                    offerTokens.add(params.offerToken);
                                    if (position > 0) {
                                        additionalSkus.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(position)).productDetails.productId);
                                        additionalSkuTypes.add(((BillingFlowParams.ProductDetailsParams) productParamsList.get(position)).productDetails.productType);
                                    }
                                }
                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                if (!skuDetailsTokens.isEmpty()) {
                                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                }
                                if (!additionalSkus.isEmpty()) {
                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                            }
                            // The branch above always puts the offer token list, so a client
                            // without offer-token support stops here with
                            // OFFER_TOKEN_NOT_SUPPORTED.
                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.offerTokensSupported) {
                                client.notifyPurchaseResult(BillingResults.OFFER_TOKEN_NOT_SUPPORTED);
                                return;
                            }
                            if (skuDetails != null) {
                                throw null;
                            }
                            int hasSkuPackageName;
                            // hasSkuPackageName feeds the API version choice below.
                            if (!TextUtils.isEmpty(firstProduct.productDetails.json.optString("packageName"))) {
                                bundle.putString("skuPackageName", firstProduct.productDetails.json.optString("packageName"));
                                hasSkuPackageName = 1;
                            } else {
                                hasSkuPackageName = 0;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                bundle.putString("accountName", null);
                            }
                            // A PROXY_PACKAGE extra on the intent that launched this activity is
                            // forwarded with that package's version name, or "package not found"
                            // when it is not installed.
                            Intent intent = getIntent();
                            if (intent == null) {
                                zzb.zzo("BillingClient", "Activity's intent is null.");
                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                bundle.putString("proxyPackage", proxyPackage);
                                try {
                                    bundle.putString("proxyPackageVersion",
                                            client.context.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException e) {
                                    bundle.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Use the highest buy-intent API version the client supports
                            int apiVersion = client.productDetailsSupported && !productParamsList.isEmpty() ? 17
                                    : client.apiVersion15Supported && hasSkuPackageName != 0 ? 15
                                    : client.apiVersion9Supported ? 9 : 6;
                            // Example: with product-details support and one product, 17 is chosen.
                            // Without it, 15 is chosen when the package name was set and version
                            // 15 is supported, then 9, otherwise 6. The task runs on the client's
                            // handler with a 5000 ms limit.
                            future = client.schedule(new BuyIntentTask(client, apiVersion, productId, productType, flowParams, bundle), 5000L, null, client.handler);
                        } else {
                            future = client.schedule(new BillingTask(client, productId, productType, 0), 5000L, null, client.handler);
                        }
                        try {
                            // get blocks the calling thread for up to 5000 ms while waiting for
                            // the buy-intent bundle.
                            Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = zzb.zzb(bundle, "BillingClient");
                            String debugMessage = zzb.zzk(bundle, "BillingClient");
                            // A nonzero response code is reported with the bundle's debug message,
                            // and no activity is started.
                            if (responseCode != 0) {
                                zzb.zzo("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                BillingResult failure = new BillingResult();
                                failure.responseCode = responseCode;
                                failure.debugMessage = debugMessage;
                                client.notifyPurchaseResult(failure);
                                return;
                            }
                            // The PendingIntent from BUY_INTENT is handed to ProxyBillingActivity.
                            // The purchase outcome is not read here; this activity was given to
                            // the client as its PurchasesUpdatedListener.
                            Intent intent = new Intent(this, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                            startActivity(intent);
                        } catch (TimeoutException | CancellationException e) {
                            zzb.zzp("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
                            client.notifyPurchaseResult(BillingResults.SERVICE_TIMEOUT);
                            return;
                        } catch (Exception e) {
                            zzb.zzp("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                            client.notifyPurchaseResult(BillingResults.SERVICE_DISCONNECTED);
                            return;
                        }
                        return;
                    }
                }
            } else {
                // The details were missing or empty, so they are requested again and a later tap
                // can succeed.
                showErrorDialog(getString(R.string.please_check_internet));
                queryProductDetails();
            }
        } else if (AppUtils.isOnline(this) && !billingConnecting) {
            // The flag is set before connecting so that repeated taps during the connection only
            // show the error dialog.
            billingConnecting = true;
            connectBillingClient();

            // adLoadingLayout serves only as a view to post on. ConnectRetryRunnable runs after
            // 1000 ms.
            adLoadingLayout.postDelayed(new ConnectRetryRunnable(this), 1000);
        } else
            showErrorDialog(getString(R.string.please_check_internet));
    }

    /**
     * Opens the developer's store page over the web first. If no activity can handle that intent,
     * it retries with the market scheme.
     */
    public final void openDeveloperPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Example+Studio")));
        }
    }

    /**
     * Every swap is added to the back stack. commitAllowingStateLoss lets the swap go through even
     * after the activity's state has been saved.
     */
    public final void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * titleView is null until the setup block in onCreate has run, so early calls are ignored.
     */
    public final void setToolbarTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * Shares a store link built from this app's package name as plain text. A toast is shown if no
     * sharing activity can be started.
     */
    public final void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(this, "Feature not supported", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 reloads adCount from preferences on RESULT_OK. In every case it then
        // counts one more interstitial opportunity.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                adCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("adCount", 0);
            }
            showInterstitialAd();
        }
    }

    @Override
    public final void onBackPressed() {
        // An open drawer is closed first. While the ad-loading overlay is visible, back presses
        // are ignored.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else if (adLoadingLayout.getVisibility() == View.GONE) {
            // Example: the first back press on Home with isRated false shows the rating dialog and
            // stores isRated true, so the second press finishes the activity. On any other
            // fragment, back returns to Home and resets the title.
            if (getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment) {
                if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isRated", false)) {
                    finish();
                } else {
                    RatingDialog ratingDialog = new RatingDialog(this);
                    ratingDialog.show();
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                    editor.putBoolean("isRated", true);
                    editor.apply();
                }
            } else{
                showFragment(new HomeFragment());
                setToolbarTitle(getString(R.string.app_name));
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);

        // The ids are set before connectBillingClient because a setup result delivered
        // synchronously can call queryProductDetails right away.
        productIds = new ArrayList<>();
        productIds.add("remove_ads_menu");
        productIds.add("silver_donation");
        productIds.add("bronze_donation");
        productIds.add("gold_donation");
        productIds.add("platinum_donation");
        productIds.add("diamond_donation");

        drawerLayout = findViewById(R.id.drawer_layout);
        adLoadingLayout = findViewById(R.id.ll_ad_loading);
        // Only onFinish matters. It hides the ad-loading overlay 10 seconds after each start if it
        // is still shown.
        loadingTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if (adLoadingLayout.getVisibility() == View.VISIBLE)
                    adLoadingLayout.setVisibility(View.GONE);
            }
        };

        connectBillingClient();

        // try-with-resources closes the parser. A parse error is printed, and the items read
        // before it stay in drawables.
        try (XmlResourceParser xmlResourceParser = getResources().getXml(R.xml.drawable)) {
            int eventType = xmlResourceParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("item".equals(xmlResourceParser.getName())) {
                        drawables.add(new DrawableItem(xmlResourceParser.getAttributeValue(null, "drawable")));
                    }
                }
                eventType = xmlResourceParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counters come from default preferences. The drawer, toolbar icons, navigation header and
        // first fragment are set up once.
        if (firstCreate) {
            adShownCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("adShownCount", 0);
            adCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("adCount", 0);

            // The toggle gets no toolbar. The separate menu icon below is wired to
            // MenuClickListener instead.
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(actionBarDrawerToggle);
            actionBarDrawerToggle.syncState();

            View menuIcon = findViewById(R.id.iv_menu);
            menuIcon.setOnClickListener(new MenuClickListener(this));

            navigationView = findViewById(R.id.nav_view);
            titleView = findViewById(R.id.tv_title);

            // The header is inflated without a parent. Its own iv_menu icon gets
            // HeaderMenuClickListener.
            View header = getLayoutInflater().inflate(R.layout.nav_drawer_header_layout, null);
            navigationView.addHeaderView(header);
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(this);
            View headerMenuIcon = navigationView.getHeaderView(0).findViewById(R.id.iv_menu);
            headerMenuIcon.setOnClickListener(new HeaderMenuClickListener(this));

            float cornerRadius = getResources().getDimension(R.dimen.nav_corner_radius);
            // Assumes the navigation view's background is a MaterialShapeDrawable. Only the
            // right-hand corners are rounded, by nav_corner_radius.
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) navigationView.getBackground();
            shapeDrawable.setShapeAppearanceModel(shapeDrawable.getShapeAppearanceModel().toBuilder().setTopRightCorner(CornerFamily.ROUNDED, cornerRadius).setBottomRightCorner(CornerFamily.ROUNDED, cornerRadius).build());

            // The starting Home fragment also goes onto the back stack through showFragment.
            showFragment(new HomeFragment());

            View share = findViewById(R.id.iv_share);
            share.setOnClickListener(new ShareClickListener(this));

            firstCreate = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // adView stays null until loadBannerAd has run, so without a banner these lifecycle
        // forwards do nothing.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Home, Wallpapers and Icons each count toward an interstitial. Wallpapers opens only when
        // online; offline it shows LauncherMessageDialog with the wallpaper_fragment_transaction
        // tag instead. Remove-ads starts the purchase flow for remove_ads_menu.
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            setToolbarTitle(getString(R.string.app_name));
            showFragment(new HomeFragment());
            showInterstitialAd();
        } else if (id == R.id.nav_wallpapers) {
            if (AppUtils.isOnline(this)) {
                showFragment(new WallpapersFragment());
                setToolbarTitle(getString(R.string.wallpapers));
                showInterstitialAd();
            } else {
                LauncherMessageDialog launcherMessageDialog = new LauncherMessageDialog((Activity) this, "wallpaper_fragment_transaction");
                launcherMessageDialog.show();
            }
        } else if (id == R.id.nav_icons) {
            setToolbarTitle(getString(R.string.icons));
            showFragment(new IconsFragment());
            showInterstitialAd();
        } else if (id == R.id.nav_share_app) {
            shareApp();
        } else if (id == R.id.nav_rate_us) {
            RatingDialog ratingDialog = new RatingDialog(this);
            ratingDialog.show();
        } else if (id == R.id.nav_more_apps) {
            openDeveloperPage();
        } else if (id == R.id.nav_remove_ads) {
            launchBillingFlow("remove_ads_menu");
        }
        // The drawer is closed after every item. Returning false leaves the item unmarked as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }
}
