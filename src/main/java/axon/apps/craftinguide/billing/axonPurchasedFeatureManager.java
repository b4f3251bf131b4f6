/*
 * Turns purchased SKUs into premium state by writing one isPremium value into seven screen classes
 * and hiding the footer ad. The billing manager calls checkPurchasedFeature for restored purchases
 * and handleNewPurchase for fresh ones, and both paths end in setPremiumFlags(true). When ads are
 * on, the constructor first clears the premium flags, so premium status is rebuilt from purchase
 * queries each time the manager is created.
 */
package axon.apps.craftinguide.billing;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import axon.apps.craftinguide.BrainPartsList;
import axon.apps.craftinguide.BrainViewer;
import axon.apps.craftinguide.Brain_launcher;
import axon.apps.craftinguide.Brain_settings;
import axon.apps.craftinguide.Premium;
import axon.apps.craftinguide.R;
import axon.apps.craftinguide.RecipesCreatives;
import axon.apps.craftinguide.Servers;
import axon.apps.craftinguide.ad.axonAdManager;
import axon.apps.craftinguide.helpers.axonGeneralHelper;

import com.android.billingclient.api.Purchase;

public class axonPurchasedFeatureManager {
    private Boolean renderAd, initialized = false;

    private String productTypeInApp = "inApp";
    private String productTypeRewarded = "rewardedProduct";

    private Activity mActivity;
    private axonSkuManager AxonSkuManager;
    private axonGeneralHelper AxonGeneralHelper;
    private axonRewardedProductManager AxonRewardedProductManager;
    private axonAdManager AxonAdManager;

    public axonPurchasedFeatureManager(Activity activity, Boolean showAd) {
        mActivity = activity;
        renderAd = showAd;

        AxonSkuManager = new axonSkuManager();
        AxonAdManager = new axonAdManager();

        AxonGeneralHelper = new axonGeneralHelper(activity);
        AxonRewardedProductManager = new axonRewardedProductManager(mActivity);

        checkInitializePremiumStatus();
    }

    /**
     * Resets the flags here and in the rewarded product manager only while initialized is false
     * and ads are enabled.
     */
    public void checkInitializePremiumStatus() {
        if (!initialized && renderAd) {
            setPremiumFlags(false);
            AxonRewardedProductManager.setPremiumFlags(false, false);
        }
    }

    public void checkPurchasedFeature(String sku) {
        // Only the SKU at index 0 unlocks premium here; the index 2 SKU counts only in
        // handleNewPurchase.
        if (sku.equals(AxonSkuManager.getSku(0))) {
            preparePremiumFeature();
        }
    }

    private void preparePremiumFeature() {

        setPremiumFlags(true);

        // UI changes apply only when ads are enabled; an exception from a missing view or a failed
        // cast is swallowed, which leaves the flags set anyway.
        if (renderAd) {
            try {
                setLayoutVisibility(mActivity.findViewById(R.id.footerAdContainer), View.GONE);
                ((Button) mActivity.findViewById(R.id.remove_ads_launcher)).setText("Premium");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the same value to the static isPremium field of each screen class, so every screen
     * sees the change.
     */
    public void setPremiumFlags(Boolean status) {
        Brain_launcher.isPremium = status;
        Brain_settings.isPremium = status;
        BrainPartsList.isPremium = status;
        RecipesCreatives.isPremium = status;
        Servers.isPremium = status;
        Premium.isPremium = status;
        BrainViewer.isPremium = status;
    }

    public void handleNewPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        String sku = purchase.getSkus().get(0);

        // Both the index 0 SKU and the special-offer SKU at index 2 grant premium and show a
        // thank-you message.
        if (sku.equals(AxonSkuManager.getSku(0)) || sku.equals(AxonSkuManager.getSku(2))) {
            setPremiumFlags(true);
            AxonGeneralHelper.displayLongToast("You are Premium Now, thank you and please enjoy..");
        }
    }

    public void setButtonVisibility(View view, int status) {
        ((Button) view).setVisibility(status);
    }

    public void setTextViewVisibility(View view, int status) {
        ((TextView) view).setVisibility(status);
    }

    public void setLayoutVisibility(View view, int status) {
        ((LinearLayout) view).setVisibility(status);
    }
}
