/*
 * Tracks a short, time-limited premium reward for the product at index 1 of axonSkuManager,
 * keeping its state, start time and expiry in the private "sp" SharedPreferences under prefixed
 * keys. updateRewardedProductRecord writes the record with an expiry three minutes ahead.
 * checkRewardedProductHasExpired later compares the current time with that expiry. Once it has
 * passed, it clears the static premium flags, deletes the record, logs and toasts, and asks a new
 * axonBillingManager to check consumable purchases. findRewardedProduct resolves SkuDetails from a
 * queried list, falling back to bundled JSON for the rewarded product. Every preference read or
 * write first goes through prepareSharedPreferences.
 */
package axon.apps.craftinguide.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import axon.apps.craftinguide.helpers.axonAnalyticsHelper;
import axon.apps.craftinguide.helpers.axonGeneralHelper;

import com.android.billingclient.api.SkuDetails;

import java.util.Date;
import java.util.List;

public class axonRewardedProductManager  {
    /**
     * checkInitializePremiumStatus calls setPremiumFlags only while this is false.
     */
    private Boolean initialized = false;
    public Boolean isVideoAdLoaded = false;
    private axonSkuManager AxonSkuManager;
    private axonBillingManager AxonBillingManager;
    private Activity mActivity;
    private axonAnalyticsHelper AxonAnalyticsHelper;
    private axonGeneralHelper AxonGeneralHelper;
    /**
     * Set once the preferences and their single shared editor exist, so later calls reuse them
     * instead of opening new ones.
     */
    private Boolean sharedEditorIsReady = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Each prefix is joined with a SKU to form a key; for example "Rewarded_et_" +
     * "limited_premium_3" holds the expiry time.
     */
    private String rewardedProductPrefix = "Rewarded_p_";
    public String rewardedPurchaseToken = "Rewarded_pt_";
    private String rewardedProductTimePrefix = "Rewarded_st_";
    private String rewardedProductExpireTimePrefix = "Rewarded_et_";
    /**
     * Reward lifetime in minutes; getCalculatedTimeByMinutes turns 3 into 180000 ms added to the
     * current time.
     */
    private Integer rewardedProductLimited3 = 3;

    public axonRewardedProductManager(Activity activity) {
        mActivity = activity;
        AxonSkuManager = new axonSkuManager();
        AxonGeneralHelper = new axonGeneralHelper(mActivity);
        AxonAnalyticsHelper = new axonAnalyticsHelper(mActivity);
        // The axonGeneralHelper built just above already checks Play Services, and that check may
        // show a dialog.
        checkInitializePremiumStatus();

    }

    private void prepareSharedPreferences(){
        if(!sharedEditorIsReady){
            // Opened on first use only; every write below reuses this editor and commits
            // synchronously.
            sharedPreferences = mActivity.getSharedPreferences("sp", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            sharedEditorIsReady = true;
        }
    }

    public SkuDetails findRewardedProduct(List<SkuDetails> skuDetailsList, String _sku){
        // An empty list skips the search and goes straight to the bundled fallback; the first
        // entry with a matching id wins.
        if(skuDetailsList.size() > 0){
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals(_sku)){
                    return skuDetails;
                }
            }
        }
        if(_sku.equals(AxonSkuManager.getSku(1))){
            try{
                // The SkuDetails constructor parses JSON and can throw; the error is caught and
                // logged, and the method then returns null.
                SkuDetails skuDetails = new SkuDetails(AxonSkuManager.getSkuJsonDetails(1));
                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generated", "generatedFromSkuJson", _sku);
                return skuDetails;
            }catch (Exception error){
                AxonAnalyticsHelper.logStringEvent("Rewarded_sku_generate_error", "generatedFromSkuJsonFailed", error.getMessage());
            }
        }
        AxonAnalyticsHelper.logStringEvent("Rewarded_sku_empty", "skuIsNull", _sku);
        return null;
    }

    public void preparePremiumFeature(){
        setPremiumFlags(true, false);
    }

    public void checkInitializePremiumStatus(){
        if(!initialized){
            setPremiumFlags(false, false);
        }
    }

    // Flags are only written when _applyFlags is set
    public void setPremiumFlags(Boolean _value, Boolean _applyFlags){
        if(_applyFlags){
            // Each premium-gated screen keeps its own static flag, so all seven are written
            // together to keep them in agreement.
            Brain_launcher.isPremium = _value;
            Brain_settings.isPremium = _value;
            BrainPartsList.isPremium = _value;
            RecipesCreatives.isPremium = _value;
            Servers.isPremium = _value;
            Premium.isPremium = _value;
            BrainViewer.isPremium = _value;
        }
    }

    public void updateRewardedProductRecord(String _sku){
        prepareSharedPreferences();
        // Only the rewarded SKU is recorded: a start at time T stores T as the start and T +
        // 180000 as the expiry.
        if(_sku.equals(AxonSkuManager.getSku(1))){
            editor.putString(rewardedProductPrefix + _sku, "active");
            editor.putLong(rewardedProductTimePrefix + _sku, getCurrentTime());
            editor.putLong(rewardedProductExpireTimePrefix + _sku, getCalculatedTimeByMinutes(rewardedProductLimited3));
            editor.commit();
        }
    }

    public void removePurchaseToken(String _sku){
        prepareSharedPreferences();
        // Only the rewarded SKU's token key is removed; other SKUs are ignored.
        if(_sku.equals(AxonSkuManager.getSku(1))){
            editor.remove(rewardedPurchaseToken + _sku);
            editor.commit();
        }
    }

    public String getPurchaseToken(String _sku, String _default){
        prepareSharedPreferences();
        // _sku is used as the whole key with no prefix added, and a missing entry yields "none".
        return sharedPreferences.getString(_sku, "none");
    }

    public long getRewardedProductTimeRecord(String _sku){
        prepareSharedPreferences();
        // A missing key yields 0, which checkRewardedProductHasExpired reads as "no reward
        // recorded".
        return sharedPreferences.getLong(_sku, 0);
    }

    public void checkRewardedProductHasExpired(){
        // An expiry above 0 means a reward was recorded; with no record, or a reward still within
        // its lifetime, control falls through to the applogo9 logo.
        if(getRewardedProductTimeRecord(rewardedProductExpireTimePrefix + AxonSkuManager.getSku(1)) > 0){
            if(!validateRewardedProductLifeTime(AxonSkuManager.getSku(1))){
                setPremiumFlags(false, true);
                removeRewardedProductRecord(AxonSkuManager.getSku(1));
                updateLogo(R.raw.applogo);
                AxonAnalyticsHelper.logStringEvent("Reward_has_expired", "RewardedSku", AxonSkuManager.getSku(1));
                AxonGeneralHelper.displayLongToast("Your 3 minutes REWARD expired, Win again with 'UPGRADE to PREMIUM'..");
                try{
                    // Wrapped so that a billing failure is logged without undoing the expiry
                    // handling already done; the return then skips the premium logo.
                    AxonBillingManager = new axonBillingManager(mActivity, false);
                    AxonBillingManager.checkConsumablePurchasesBySku();
                }catch (Exception error){
                    AxonAnalyticsHelper.logStringEvent("Reward_expired_consume_error", "ErrorMsg", error.getMessage());
                }
                return;
            }
        }
        updateLogo(R.raw.applogo9);

    }

    public boolean validateRewardedProductLifeTime(String productSku){
        if(productSku.equals(AxonSkuManager.getSku(1))){
            // Without a record the expiry reads 0, so any current time gives false; with expiry
            // 1000 and now 1001 it is also false.
            if(getCurrentTime() > getRewardedProductTimeRecord(rewardedProductExpireTimePrefix + productSku)){
                return false;
            }
        }else{
            // Any SKU other than the rewarded one is never valid.
            return false;
        }
        return true;
    }

    /**
     * Clears state, start and expiry together but leaves the purchase-token key in place.
     */
    public void removeRewardedProductRecord(String _sku){
        prepareSharedPreferences();
        editor.remove(rewardedProductPrefix + _sku);
        editor.remove(rewardedProductTimePrefix + _sku);
        editor.remove(rewardedProductExpireTimePrefix + _sku);
        editor.commit();
    }

    private long getCurrentTime(){
        Date now = new Date();
        return now.getTime();
    }

    private long getCalculatedTimeByMinutes(int _i){
        // _i * 60 * 1000 is int arithmetic, so inputs above 35791 minutes overflow before being
        // added to the millisecond clock.
        Date now = new Date(System.currentTimeMillis() + (_i * 60 * 1000));
        return now.getTime();
    }

    public void updateUiElementsForFreemium(){
        // getClass().equals matches only the Premium activity itself, not subclasses; it shows the
        // purchase button and hides the premium info panel.
        if(mActivity.getClass().equals(Premium.class)){
            View layoutView = mActivity.findViewById(R.id.premium_button);
            setButtonVisibility(layoutView, View.VISIBLE);
            layoutView = mActivity.findViewById(R.id.premium_user_info);
            setLayoutVisibility(layoutView, View.GONE);
            updateLogo(R.raw.applogo);
        }
    }

    // Intentionally does nothing
    public void updateLogo(Integer _i){
    }

    public void setButtonVisibility(View view, int visibility){
        // The cast throws ClassCastException if the view is not a Button, and a null view from
        // findViewById throws NullPointerException.
        Button button = (Button) view;
        button.setVisibility(visibility);
    }

    public void setTextViewVisibility(View view, int visibility){
        TextView textView = (TextView) view;
        textView.setVisibility(visibility);
    }

    public void setLayoutVisibility(View layoutView, int visibility){
        // Same rule as setButtonVisibility: the view must be a LinearLayout and not null.
        LinearLayout linearLayout = (LinearLayout) layoutView;
        linearLayout.setVisibility(visibility);
    }

    public void checkLogo(){
        // Also resets the logo when no reward was ever recorded, because validation fails without
        // an expiry.
        if(!validateRewardedProductLifeTime(AxonSkuManager.getSku(1))){
            updateLogo(R.raw.applogo);
        }
    }

}
