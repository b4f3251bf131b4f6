/*
 * Connects to Google Play Billing, restores in-app purchases, runs new purchases and consumes
 * expired rewarded purchases, switching premium flags and ad UI through helper managers. The
 * constructor builds the helpers and, when Play Services are available, calls
 * connectBillingService. On a successful setup, the callback queries active purchases, loads SKU
 * details once and checks the stored rewarded token; every setup result then ends in
 * prepareNotPremiumFeatures. Active purchases go into mPurchases, and when none come back the
 * purchase history fills mPurchaseHistory; both lists feed preparePurchasedItemFeature and
 * checkConsumablePurchases. Disconnects and failed queries go through startReconnectionCycle,
 * which is capped at connectionRetryLimit until a successful setup resets the counter.
 */
package axon.apps.craftinguide.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import axon.apps.craftinguide.Brain_launcher;
import axon.apps.craftinguide.R;
import axon.apps.craftinguide.ad.axonAdManager;
import axon.apps.craftinguide.helpers.axonAnalyticsHelper;
import axon.apps.craftinguide.helpers.axonGeneralHelper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class axonBillingManager implements PurchasesUpdatedListener {
    /**
     * Replaced by a fresh client on every connectBillingService call and set to null by destroy;
     * it stays null when Play Services are unavailable.
     */
    public BillingClient mBillingClient;
    private axonSkuManager AxonSkuManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonAnalyticsHelper AxonAnalyticsHelper;
    private axonAdManager AxonAdManager;
    private Activity mActivity;
    private axonPurchasedFeatureManager AxonPurchasedFeatureManager;

    /**
     * Holds only purchases whose state was PURCHASED when queried; the shown code appends to it
     * and never clears it.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();
    /**
     * Filled from purchase history only when the active purchase query returned an empty list.
     */
    private final List<PurchaseHistoryRecord> mPurchaseHistory = new ArrayList<>();
    private final List<String> skuList = new ArrayList<>();
    /**
     * Appended by querySkuDetailsAsync and searched by resolveSkuDetail when a purchase flow
     * starts.
     */
    public final List<SkuDetails> availableSkuList = new ArrayList<>();

    /**
     * Set true only by an OK setup result and false on disconnect; checkBillingServiceIsActive
     * refuses purchases while it is false.
     */
    private boolean mIsServiceConnected = false;
    private Boolean renderAd = false;
    /**
     * Starts false and is not reassigned in this class, so checkSpecialOffer takes its
     * default-message branch.
     */
    private Boolean specialOfferMode = false;
    private Boolean isNotPremiumFeaturesPrepared = false;
    /**
     * Cleared by BILLING_UNAVAILABLE or FEATURE_NOT_SUPPORTED setup results and restored by an OK
     * result; while false, purchases are refused without a reconnect attempt.
     */
    private Boolean isBillingServiceAvailable = true;
    private Boolean hasSkuDetailsLoaded = false;
    public Boolean hasRewardedProduct = false;
    /**
     * Counts reconnect attempts since the last successful setup; connectionRetryLimit caps it at
     * 10.
     */
    private Integer connectionRetry = 0;
    private Integer connectionRetryLimit = 10;
    private axonRewardedProductManager AxonRewardedProductManager;

    public axonBillingManager(Activity activity, Boolean renderAd) {

        this.mActivity = activity;
        this.renderAd = renderAd;

        AxonGeneralHelper = new axonGeneralHelper(this.mActivity);
        AxonPurchasedFeatureManager = new axonPurchasedFeatureManager(mActivity, this.renderAd);
        AxonRewardedProductManager = new axonRewardedProductManager(mActivity);
        AxonRewardedProductManager.checkRewardedProductHasExpired();
        AxonAnalyticsHelper = new axonAnalyticsHelper(mActivity);
        AxonSkuManager = new axonSkuManager();

        // Receives false here, because specialOfferMode has not changed at this point.
        AxonGeneralHelper.showErrorDialog = specialOfferMode;

        // Without Play Services no client is built, so the free-user banner and remove-ads button
        // are set up directly.
        if (AxonGeneralHelper.isGooglePlayServicesAvailable) {
            connectBillingService();
        } else {
            prepareNotPremiumFeatures();
        }
    }

    /**
     * Logs only when at least one retry happened; after three failed reconnects, an OK setup
     * zeroes the counter and logs the event with value 0, since the reset comes before the log.
     */
    private void resetConnectionRetryCount() {
        if (connectionRetry > 0) {
            connectionRetry = 0;
            AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReset", "billing_service_connection_limit_reset", connectionRetry);
        }
    }

    /**
     * Each call below the limit counts one attempt and builds a new client. With the limit at 10,
     * the tenth call raises the counter to 10, connects and logs the limit event; later calls do
     * nothing until resetConnectionRetryCount runs.
     */
    private void startReconnectionCycle() {
        try {

            if (connectionRetry < connectionRetryLimit) {
                connectionRetry++;

                connectBillingService();

                // equals compares the boxed Integer values.
                if (connectionRetry.equals(connectionRetryLimit)) {
                    AxonAnalyticsHelper.logIntegerEvent("Billing_serviceCnLimitReached", "billing_service_connection_limit_reached", connectionRetryLimit);
                }
            }

        } catch (Exception e) {
            AxonAnalyticsHelper.logStringEvent("Start_reconnection_cycle_error", "startReconnectionCycleFailed", e.getMessage());
        }
    }

    /**
     * Listener registered on each client for results of launchBillingFlow. Every response code
     * appends a suffix to logCode, and a single event is logged at the end with the raw code; for
     * example, USER_CANCELED logs "New_purchase_user_cancelled".
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int billingResponseCode = billingResult.getResponseCode();
            String logCode = "New_purchase_";

            switch (billingResponseCode) {
                case BillingClient.BillingResponseCode.OK:
                    logCode += "successful";
                    if (null != purchases) {
                        for (Purchase purchase : purchases) {
                            // Purchases in any other state, such as pending ones allowed by
                            // enablePendingPurchases, are neither granted nor acknowledged here.
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                                continue;
                            }

                            // Only the first SKU of each purchase is considered.
                            String sku = purchase.getSkus().get(0);

                            AxonPurchasedFeatureManager.handleNewPurchase(purchase);

                            // The SKU at index 1 of the SKU manager is handled as the rewarded
                            // product: it sets hasRewardedProduct and stores a record in the
                            // rewarded product manager.
                            if (sku.equals(AxonSkuManager.getSku(1))) {
                                updateHasRewardedProductState(true);
                                AxonRewardedProductManager.updateRewardedProductRecord(sku);
                            }

                            // Runs after the feature is granted; acknowledgePurchase itself skips
                            // purchases that are already acknowledged.
                            acknowledgePurchase(purchase);
                        }
                    }
                    break;

                case BillingClient.BillingResponseCode.USER_CANCELED:
                    logCode += "user_cancelled";
                    AxonGeneralHelper.displayToast("You can try again any time you wish.");
                    break;

                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                    logCode += "service_unavailable";
                    AxonGeneralHelper.displayToast("Purchase service is unavailable, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    logCode += "billing_unavailable";
                    AxonGeneralHelper.displayToast("Billing service is unavailable, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    logCode += "item_unavailable";
                    checkSpecialOffer("Something went wrong, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    logCode += "developer_error";
                    AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.ERROR:
                    logCode += "error";
                    AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
                    break;

                // Besides the message, this tries to consume the stored rewarded token so the item
                // can be bought again once its lifetime has run out.
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    logCode += "item_already_owned";
                    checkSpecialOffer("Ups, please try again.");
                    checkConsumablePurchasesBySku();
                    break;

                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                    logCode += "item_not_owned";
                    AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    logCode += "service_disconnected";
                    AxonGeneralHelper.displayToast("Purchase service is disconnected, please try again later.");
                    break;

                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    logCode += "feature_not_supported";
                    AxonGeneralHelper.displayToast("This feature is not supported on your device, please try again later.");
                    break;
                default:
                    logCode += "other_error";
                    AxonGeneralHelper.displayToast("Something went wrong, please try again later.");
            }

            AxonAnalyticsHelper.logIntegerEvent(logCode, "purchase_response_code", billingResponseCode);
        }
    };

    /**
     * Each call builds a new client with pending purchases enabled and starts an asynchronous
     * connection; the result arrives in the listener below.
     */
    private void connectBillingService() {
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                AxonAnalyticsHelper.logStringEvent("Billing_service_disconnected", "billing_service_conn", "Service Disconnected");
                startReconnectionCycle();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int billingResponseCode = billingResult.getResponseCode();
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    isBillingServiceAvailable = true;
                    resetConnectionRetryCount();
                    queryPurchases();
                    // SKU details are requested only until one response has returned at least one
                    // item, so later reconnects do not append them again.
                    if (!hasSkuDetailsLoaded) {
                        querySkuDetailsAsync();
                    }
                    // Also checks the locally stored rewarded token, which covers rewarded
                    // purchases when the purchase queries return nothing.
                    checkConsumablePurchasesBySku();

                } else if (billingResponseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    isBillingServiceAvailable = false;
                    AxonAnalyticsHelper.logIntegerEvent("Billing_clientBillingUnavailable", "BillingResponseCode", billingResponseCode);

                } else if (billingResponseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_disconnected", "BillingResponseCode", billingResponseCode);
                    startReconnectionCycle();

                } else if (billingResponseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    isBillingServiceAvailable = false;
                    AxonAnalyticsHelper.logIntegerEvent("BillingClientFeatureNotSupported", "BillingResponseCode", billingResponseCode);
                } else if (billingResponseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    AxonAnalyticsHelper.logStringEvent("Billing_clientServiceUnavailable", "BillingResponse", "Network connection is down");

                } else {
                    AxonAnalyticsHelper.logIntegerEvent("Billing_client_setup_error", "billing_response_code", billingResponseCode);
                }

                // Runs after every setup result, so free users still get the banner and remove-ads
                // button when billing fails; the method's own flag keeps it to a single run.
                prepareNotPremiumFeatures();
            }
        });
    }

    /**
     * Requests INAPP details for the list built by fillSkuItems and appends each returned item to
     * availableSkuList.
     */
    public void querySkuDetailsAsync() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(AxonSkuManager.fillSkuItems(skuList)).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(
                params.build(), (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetailsList != null && skuDetailsList.size() > 0) {

                        for (SkuDetails skuDetails : skuDetailsList) {
                            availableSkuList.add(skuDetails);
                            // Set only when at least one detail arrives, so an empty or failed
                            // response lets the next successful setup try again.
                            hasSkuDetailsLoaded = true;
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailEmpty", "SkuDetailsResponse", billingResult.getResponseCode());
                    } else {
                        AxonAnalyticsHelper.logIntegerEvent("Billing_querySkuDetailError", "SkuDetailsResponse", billingResult.getResponseCode());
                    }
                }
        );
    }

    /**
     * With no client, a reconnect is started only if the service is not marked connected; the
     * query itself is then skipped.
     */
    private void queryPurchases() {
        if (null == mBillingClient) {
            if (!mIsServiceConnected)
                startReconnectionCycle();

            AxonAnalyticsHelper.logStringEvent("Billing_purchase_client_error", "billing_client", "null");
            return;
        }
        try {
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchasesList) {
                    // Any non-OK code, null list or empty list ends the callback after one of the
                    // branches below.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchasesList == null || purchasesList.size() == 0) {
                        // No active purchases: fall back to the purchase history
                        if (purchasesList.size() == 0)
                            queryPurchasesAsync();

                        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            // Only reached when the list is not empty and the response code is
                            // SERVICE_DISCONNECTED.
                            AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_disconnected", "billing_query_SERVICE_DISCONNECTED", billingResult.getResponseCode());
                            startReconnectionCycle();

                        } else
                            AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", billingResult.getResponseCode());
                        return;
                    }

                    // Only PURCHASED entries are kept and acknowledged. checkConsumablePurchases
                    // below reads mPurchaseHistory, so on this path it sees only history gathered
                    // by an earlier call.
                    for (Purchase purchase : purchasesList) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            mPurchases.add(purchase);
                            acknowledgePurchase(purchase);
                        }
                    }

                    preparePurchasedItemFeature();
                    checkConsumablePurchases();
                }
            });

        } catch (Exception e) {
            AxonAnalyticsHelper.logStringEvent("Billing_purchase_query_error", "billing_query_err_message", e.getMessage());
        }
    }

    /**
     * Despite its name, this queries the INAPP purchase history. History records carry no purchase
     * state, so every record is added.
     */
    private void queryPurchasesAsync() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, purchasesList) -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                for (PurchaseHistoryRecord purchase : purchasesList) {
                    mPurchaseHistory.add(purchase);
                }
                preparePurchasedItemFeature();
                checkConsumablePurchases();

            } else {
                AxonAnalyticsHelper.logIntegerEvent("Billing_purchase_query_error", "billing_query_res_code", billingResult.getResponseCode());
            }

            // Runs after preparePurchasedItemFeature, so a premium SKU found in the history has
            // already set isPremium before the ad check.
            prepareNotPremiumFeatures();
        });
    }

    private void prepareNotPremiumFeatures() {
        // Needs ads enabled, a non-premium user and no earlier run; the banner uses ad unit index
        // 0 and goes into footerAdContainer.
        if (renderAd && !Brain_launcher.isPremium && !isNotPremiumFeaturesPrepared) {
            AxonAdManager = new axonAdManager();
            AxonAdManager.renderBannerAd(mActivity, mActivity.findViewById(R.id.footerAdContainer), AxonAdManager.getAdUnit(0));
            ((Button) mActivity.findViewById(R.id.remove_ads_launcher)).setVisibility(View.VISIBLE);
            isNotPremiumFeaturesPrepared = true;
        }
    }

    /**
     * Passes the first SKU of every history record and then of every active purchase;
     * checkPurchasedFeature acts only on the premium SKU.
     */
    private void preparePurchasedItemFeature() {
        if (mPurchaseHistory.size() != 0) {
            for (PurchaseHistoryRecord purchase : mPurchaseHistory) {
                String sku = purchase.getSkus().get(0);
                AxonPurchasedFeatureManager.checkPurchasedFeature(sku);
            }
        }

        if (mPurchases.size() != 0) {
            for (Purchase purchase : mPurchases) {
                String sku = purchase.getSkus().get(0);
                AxonPurchasedFeatureManager.checkPurchasedFeature(sku);
            }
        }
    }

    public void startPurchaseFlow(String sku) {

        // When this check fails, it has already shown its own message, so the extra toast here
        // adds a second one.
        if (!checkBillingServiceIsActive()) {
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            return;
        }

        try {
            // resolveSkuDetail may throw JSONException; the catch below turns it into the same
            // unavailable message and logs the error text.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(resolveSkuDetail(sku))
                    .build();

            // The returned response code is not used; the outcome of the flow arrives in
            // purchasesUpdatedListener.
            mBillingClient.launchBillingFlow(mActivity, billingFlowParams).getResponseCode();

        } catch (Exception e) {
            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_launch_error", "launchBillingFlowFailed", e.getMessage());
        }
    }

    private SkuDetails resolveSkuDetail(String sku) throws JSONException {

        // Linear search of the loaded details by product id.
        for (SkuDetails skuDetail : availableSkuList) {
            if (skuDetail.getSku().equals(sku))
                return skuDetail;
        }

        // Not loaded from the store: build the details from the locally stored JSON
        return new SkuDetails(AxonSkuManager.getSkuJsonDetails(0));
    }

    private boolean checkBillingServiceIsActive() {
        // An unavailable billing service is not retried, because only an OK setup result on a
        // later connection sets this flag back.
        if (!isBillingServiceAvailable) {
            AxonGeneralHelper.displayToast("The purchase service is unavailable on your device, please check Google Play Services.");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotAvailable", "isBillingServiceAvailable", "false");
            return false;
        }

        if (!mIsServiceConnected) {
            // A reconnect is started, yet this call still returns false, so the user has to try
            // the purchase again after the connection comes up.
            startReconnectionCycle();

            AxonGeneralHelper.displayToast("The purchase service unavailable now, please try again later..");
            AxonAnalyticsHelper.logStringEvent("New_purchase_serviceNotConnected", "isServiceConnected", "false");
            return false;
        }

        return true;
    }

    /**
     * Looks for the rewarded SKU in the purchase history, marks hasRewardedProduct and consumes
     * the purchase with the record's token once validateRewardedProductLifeTime returns false.
     */
    public void checkConsumablePurchases() {
        for (PurchaseHistoryRecord purchaseRecord : mPurchaseHistory) {
            String sku = purchaseRecord.getSkus().get(0);

            if (sku.equals(AxonSkuManager.getSku(1))) {
                updateHasRewardedProductState(true);
                if (!AxonRewardedProductManager.validateRewardedProductLifeTime(purchaseRecord.getSkus().get(0))) {
                    startConsumeFlow(purchaseRecord.getPurchaseToken(), purchaseRecord.getSkus().get(0));
                }
            }
        }
    }

    public void checkConsumablePurchasesBySku() {
        // The key is the stored token prefix followed by the rewarded SKU id.
        String tokenKey = AxonRewardedProductManager.rewardedPurchaseToken + AxonSkuManager.getSku(1);

        // The string "none" is treated as the marker for no stored token; only a stored token
        // whose lifetime check fails is consumed.
        if (!AxonRewardedProductManager.getPurchaseToken(tokenKey, AxonSkuManager.getSku(1)).equals("none")) {
            if (!AxonRewardedProductManager.validateRewardedProductLifeTime(AxonSkuManager.getSku(1))) {
                startConsumeFlow(AxonRewardedProductManager.getPurchaseToken(tokenKey, AxonSkuManager.getSku(1)), AxonSkuManager.getSku(1));
                AxonAnalyticsHelper.logStringEvent("Consume_by_sku", "Consume_by_sku", AxonSkuManager.getSku(1));
            }
        }
    }

    private void startConsumeFlow(String purchaseToken, String productId) {
        // On success, premium flags in both managers are cleared, the UI switches to freemium, and
        // the record and token for productId are removed. A failed consume is only logged, so the
        // record stays and a later check tries again.
        ConsumeResponseListener onConsumeResponseListener = (consumeResult, consumePurchaseToken) -> {

            if (consumeResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                AxonPurchasedFeatureManager.setPremiumFlags(false);
                AxonRewardedProductManager.setPremiumFlags(false, false);
                AxonRewardedProductManager.updateUiElementsForFreemium();
                AxonRewardedProductManager.removeRewardedProductRecord(productId);
                AxonRewardedProductManager.removePurchaseToken(productId);

                AxonAnalyticsHelper.logIntegerEvent("Product_Consumed", "consume_response_code", consumeResult.getResponseCode());

            } else {
                AxonAnalyticsHelper.logIntegerEvent("Product_Consume_error", "consume_response_code", consumeResult.getResponseCode());
            }
        };

        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

        // Consumption is asynchronous and uses whichever client mBillingClient holds at call time.
        mBillingClient.consumeAsync(consumeParams, onConsumeResponseListener);
    }

    public void updateHasRewardedProductState(Boolean status) {
        hasRewardedProduct = status;
    }

    public void checkSpecialOffer(String defaultMessage) {
        // When the mode is on, the failed purchase is replaced by a purchase flow for the SKU at
        // index 2, which handleNewPurchase also treats as premium.
        if (specialOfferMode) {
            AxonGeneralHelper.displayLongToast("Ups not available for now, Don't worry we have SPECIAL DISCOUNT OFFER FOR YOU..");
            startPurchaseFlow(AxonSkuManager.getSku(2));
            AxonAnalyticsHelper.logStringEvent("New_purchase_special_offer", "offered_sku", AxonSkuManager.getSku(2));

        } else {
            AxonGeneralHelper.displayToast(defaultMessage);

        }
    }

    public void destroy() {
        // The connection is ended and the reference dropped only when the client reports ready;
        // otherwise both are left as they are.
        if (null != mBillingClient && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    /**
     * Play Billing refunds in-app purchases that are not acknowledged within three days, so both
     * new and restored purchases pass through here. Only a successful acknowledgement is logged,
     * with the order id; other results and exceptions are ignored.
     */
    public void acknowledgePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            try {
                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            AxonAnalyticsHelper.logStringEvent("New_purchase_acknowledge", "order_id", purchase.getOrderId());
                        }
                    }
                });

            } catch (Exception e) {
            }
        }
    }

    /**
     * Empty: the clients built in connectBillingService register purchasesUpdatedListener, so
     * purchase updates go there instead.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }
}
