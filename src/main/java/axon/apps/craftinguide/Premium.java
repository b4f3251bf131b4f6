/*
 * Purchase screen for the remove-ads upgrade. When the premium flag from the intent is set, it
 * hides the buy button and reward item and shows the premium info panel. Otherwise the buy button
 * starts a billing purchase flow for the SKU at index 0. The billing manager is created in
 * onCreate and destroyed in onDestroy, tying its lifetime to the activity, and onResume reapplies
 * the premium layout each time the screen returns to the foreground.
 */
package axon.apps.craftinguide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import axon.apps.craftinguide.billing.axonBillingManager;
import axon.apps.craftinguide.billing.axonSkuManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Premium extends Activity  {

    private axonSkuManager  AxonSkuManager;
    private axonBillingManager  AxonBillingManager;
    public  static Boolean isPremium;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_premium);

        isPremium     = getIntent().getExtras().getBoolean("isPremium", false);

        //Init Our Billing Manager
        AxonBillingManager = new axonBillingManager(this,false);
        // The buy handler below reads both managers, so they must exist before any tap.
        AxonSkuManager = new axonSkuManager();


        Button removeAds = (Button) findViewById(R.id.premium_button);
        LinearLayout rewardItem  = (LinearLayout) findViewById(R.id.reward_premium_item_1);
        LinearLayout premium_user_info = (LinearLayout) findViewById(R.id.premium_user_info);

        // Visibility is decided here from the intent's flag; onResume applies the same three
        // changes again.
        if(isPremium){
            removeAds.setVisibility(View.GONE);
            rewardItem.setVisibility(View.GONE);
            premium_user_info.setVisibility(View.VISIBLE);
        }




        removeAds.setOnClickListener(new View.OnClickListener() {

            // The purchase flow is started before the event is logged; mFirebaseAnalytics is
            // assigned at the end of onCreate, before any tap can arrive.
            public void onClick(View v) {
                //Launch purchase flow
                AxonBillingManager.startPurchaseFlow(AxonSkuManager.getSku(0));

                Bundle params = new Bundle();
                params.putString("action_name", "Buy Remove Ads");
                mFirebaseAnalytics.logEvent("Premium_btn__removeAds", params);

            }

        });



    // Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    } // On Create Method Ended Here


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * The null check covers the case where the activity is destroyed before onCreate assigned the
     * manager.
     */
    @Override
    public void onDestroy() {
        // Destroy Billing Manager
          if(AxonBillingManager!=null)
              AxonBillingManager.destroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        // These lookups repeat the ones in onCreate; any exception is caught and ignored, leaving
        // the remaining views as they were.
        if(isPremium){
            try {
                View removeAds = findViewById(R.id.premium_button);
                removeAds.setVisibility(View.GONE);
                findViewById(R.id.premium_user_info).setVisibility(View.VISIBLE);
                findViewById(R.id.reward_premium_item_1).setVisibility(View.GONE);
            }catch (Exception e){

            }
        }
        super.onResume();

    }
}
